/*
 * A Drawable that can also paint itself onto a Graphics2D through paint2.
 */
package app.table;

import java.awt.Graphics2D;

interface Painter
  extends Drawable
{
  void paint2(Graphics2D g);
}
