/*
 * A named bundle of style parts. Only the name is fixed; the other parts start as null and can be
 * replaced.
 */
package app.table;

final class StyleHolder {
    final String name;

    StrokeSpec stroke;
    FillSpec fill;
    ShapeSpec shape;
    LabelSpec label;
    PortVisitor marker;
    BorderSpec border;
    TooltipSpec tooltip;

    StyleHolder(String name) {
        this.name = name;
    }
}
