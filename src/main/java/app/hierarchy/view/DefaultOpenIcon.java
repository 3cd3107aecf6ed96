/*
 * Paints a 16 x 16 icon: a white square with a black outline and a horizontal black line through
 * its middle, then restores the caller's color.
 */
package app.hierarchy.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class DefaultOpenIcon implements Icon {

    public void paintIcon(Component component, Graphics g, int i, int j) {
        Color color = g.getColor();
        g.setColor(Color.white);
        // Fill and outline start one pixel in; the 14-wide outline ends at offset 15, the last
        // pixel inside the 16-pixel icon.
        g.fillRect(i + 1, j + 1, 15 - 1, 15 - 1);
        g.setColor(Color.black);
        g.drawLine(4 + i, 8 + j, 12 + i, 8 + j);
        g.drawRect(i + 1, j + 1, 15 - 1, 15 - 1);
        g.setColor(color);
    }

    public int getIconWidth() {
        return 15 + 1;
    }

    public int getIconHeight() {
        return 15 + 1;
    }
}
