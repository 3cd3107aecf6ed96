/*
 * Sizes label items for the render context they will be drawn with.
 */
package app.table;

import java.awt.font.FontRenderContext;

public interface ItemBoundsProvider {
  void setRenderContext(LabelItem item, FontRenderContext context);
}
