/*
 * A Drawable that can also paint itself onto a Graphics2D through paintOutline.
 */
package app.table;

import java.awt.Graphics2D;

interface Painter
  extends Drawable
{
  void paintOutline(Graphics2D g);
}
