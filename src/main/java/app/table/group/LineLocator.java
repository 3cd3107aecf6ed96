/*
 * The label model of table lines: the parameter names a column or row, whether the label lies
 * inside the table or outside it, and a position across the line (0 at the top or left border, 1
 * at the other). The label is centred along the line and kept offset units away from the border.
 */
package app.table.group;

import app.geom.AnchoredBox;
import app.geom.Point;
import app.geom.Size;
import app.layout.NodeLabelModel;
import app.layout.NodeLayout;
import java.util.List;

abstract class LineLocator implements NodeLabelModel {
  private final double offset;

  LineLocator(double offset) {
    this.offset = offset;
  }

  /**
   * The model parameter: a line, inside or outside, and the position across the line.
   */
  static final class Param {
    final TableLine line;
    final boolean inside;
    final double position;

    Param(TableLine line, boolean inside, double position) {
      this.line = line;
      this.inside = inside;
      this.position = position;
    }
  }

  /**
   * The distance of the label from the table border.
   */
  public double getOffset() {
    return offset;
  }

  /**
   * Whether the parameter (one this model made) puts the label inside the table.
   */
  public static boolean isInside(Object parameter) {
    return ((Param) parameter).inside;
  }

  /**
   * The position across the line that the parameter (one this model made) gives.
   */
  public static double getPosition(Object parameter) {
    return ((Param) parameter).position;
  }

  /**
   * The lines this model places labels at: columns or rows.
   */
  abstract List lines(GroupTree tree);

  /**
   * The line of the table that the parameter names, or null.
   */
  static TableLine find(GroupRealizer table, Object key, Class kind) {
    TableLine line = key instanceof Param ? ((Param) key).line : null;
    return kind.isInstance(line) && line.tree == table.getGroupTree() && line.isAttached() ? line : null;
  }

  public AnchoredBox getAnchor(Size labelSize, NodeLayout node, Object parameter) {
    double w = labelSize.getWidth();
    double h = labelSize.getHeight();
    if (!(parameter instanceof Param)) {
      return new AnchoredBox(node.getX() + (node.getWidth() - w) / 2, node.getY() + (node.getHeight() + h) / 2, w, h);
    }
    Param p = (Param) parameter;
    boolean column = p.line instanceof GroupNode;
    double along = (column ? node.getX() : node.getY()) + p.line.offset() + (p.line.extent() - (column ? w : h)) / 2;
    double start = column ? node.getY() : node.getX();
    double length = column ? node.getHeight() : node.getWidth();
    double labelLength = column ? h : w;
    double across = p.inside ? start + offset + p.position * (length - labelLength - 2 * offset)
        : p.position < 0.5 ? start - offset - labelLength : start + length + offset;
    return column ? new AnchoredBox(along, across + h, w, h) : new AnchoredBox(across, along + h, w, h);
  }

  /**
   * The innermost line under the box centre (the nearest outer one when the centre is beside the
   * table), with the box's place across it; null for a node that is no table.
   */
  public Object createModelParameter(AnchoredBox labelBox, NodeLayout node) {
    if (!(node instanceof GroupRealizer)) {
      return null;
    }
    List lines = lines(((GroupRealizer) node).getGroupTree());
    boolean column = lines.get(0) instanceof GroupNode;
    Point c = labelBox.getCenter();
    double along = column ? c.x - node.getX() : c.y - node.getY();
    TableLine line = null;
    while (!lines.isEmpty()) {
      line = (TableLine) lines.get(lines.size() - 1);
      for (int i = 0; i < lines.size(); i++) {
        TableLine l = (TableLine) lines.get(i);
        if (along < l.offset() + l.extent()) {
          line = l;
          break;
        }
      }
      lines = line.lines;
    }
    double start = column ? node.getY() : node.getX();
    double length = column ? node.getHeight() : node.getWidth();
    double labelLength = column ? labelBox.getHeight() : labelBox.getWidth();
    double across = column ? c.y : c.x;
    boolean inside = across >= start && across <= start + length;
    double free = length - labelLength - 2 * offset;
    double position = !inside ? (across < start ? 0 : 1)
        : free <= 0 ? 0.5 : Math.max(0, Math.min(1, (across - labelLength / 2 - start - offset) / free));
    return new Param(line, inside, position);
  }
}
