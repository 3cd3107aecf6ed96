/*
 * Paints label items, whole or in parts, unless it is switched invisible, and tells the area it
 * paints.
 */
package app.table;

import app.geom.AnchoredBox;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public interface ItemPainter {
  void paintItem(LabelItem item, Graphics2D g);

  void paintItemArea(LabelItem item, Graphics2D g, double x, double y, double width, double height);

  void paintItemOutline(LabelItem item, Graphics2D g, double x, double y, double width, double height);

  void computeBounds(LabelItem item, Rectangle2D out);

  AnchoredBox getItemBounds(LabelItem item);

  AnchoredBox getItemShape(LabelItem item);

  boolean isVisible();

  void setVisible(boolean visible);
}
