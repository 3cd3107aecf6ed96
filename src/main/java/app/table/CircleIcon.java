/*
 * A 16 by 16 icon: a black antialiased circle on a white square, painted on a graphics copy so
 * that color and hint changes stay local.
 */
package app.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

class CircleIcon implements Icon {
   private final FitContentHost host;

   CircleIcon(FitContentHost host) {
      this.host = host;
   }

   public void paintIcon(Component c, Graphics g, int x, int y) {
      g = g.create();
      g.setColor(Color.white);
      // The square is inset 1 pixel and 14 wide, the circle inset 2 pixels and 12 wide, which
      // leaves a white ring one pixel thick.
      g.fillRect(x + 1, y + 1, 14, 14);
      g.setColor(Color.black);
      ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.fillOval(x + 2, y + 2, 12, 12);
      g.dispose();
   }

   public int getIconWidth() {
      return 16;
   }

   public int getIconHeight() {
      return 16;
   }
}
