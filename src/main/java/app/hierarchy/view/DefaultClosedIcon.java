/*
 * Paints a 16 x 16 icon for closed groups: the box of DefaultOpenIcon with a plus in it, then restores
 * the caller's color.
 */
package app.hierarchy.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class DefaultClosedIcon implements Icon {
  public void paintIcon(Component c, Graphics g, int x, int y) {
    Color color = g.getColor();
    g.setColor(Color.white);
    g.fillRect(x + 1, y + 1, 14, 14);
    g.setColor(Color.black);
    g.drawLine(x + 4, y + 8, x + 12, y + 8);
    g.drawLine(x + 8, y + 4, x + 8, y + 12);
    g.drawRect(x + 1, y + 1, 14, 14);
    g.setColor(color);
  }

  public int getIconWidth() {
    return 16;
  }

  public int getIconHeight() {
    return 16;
  }
}
