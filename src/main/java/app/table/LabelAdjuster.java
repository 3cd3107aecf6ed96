/*
 * Resizes node labels after measuring them, letting some auto-size policies take the width, the height
 * or both from the label's realizer, and hit-tests labels by their bounds.
 */
package app.table;

import java.awt.font.FontRenderContext;

final class LabelAdjuster implements ItemBoundsProvider {
    public void setRenderContext(LabelItem label, FontRenderContext frc) {
        if (label instanceof NodeLabel) {
            NodeLabel nl = (NodeLabel)label;
            // The dirty flag is cleared before measuring; labels that are not NodeLabel skip all
            // of this.
            nl.dirty = false;
            LabelMetrics.shared.measure(label, frc, nl.autoSizePolicy);
            NodeRealizer realizer = null;
            double w = nl.width;
            double h = nl.height;
            // Type 1 takes the realizer's width, type 2 its height and type 3 both. Any other
            // type, or a null realizer, keeps the measured size.
            switch(nl.autoSizePolicy) {
                case 1:
                    realizer = nl.getRealizer();
                    if (realizer != null) {
                        w = realizer.getWidth();
                    }
                    break;
                case 2:
                    realizer = nl.getRealizer();
                    if (realizer != null) {
                        h = realizer.getHeight();
                    }
                    break;
                case 3:
                    realizer = nl.getRealizer();
                    if (realizer != null) {
                        w = realizer.getWidth();
                        h = realizer.getHeight();
                    }
                    break;
            }

            nl.setSize(w, h);
        }

    }

    public boolean hitLabel(LabelItem item, double x, double y) {
        return item.bounds().contains(x, y, true);
    }
}
