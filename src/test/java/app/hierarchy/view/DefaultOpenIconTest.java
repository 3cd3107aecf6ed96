/*
 * Paints DefaultOpenIcon into an image at offset (2,2) and checks its size, that the graphics
 * colour is restored, and pixels on the outline, inside the box and on the middle line.
 */
package app.hierarchy.view;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class DefaultOpenIconTest {
  @Test
  void paintsAWhiteBoxWithOutlineAndMiddleLine() {
    DefaultOpenIcon icon = new DefaultOpenIcon();
    assertEquals(16, icon.getIconWidth());
    assertEquals(16, icon.getIconHeight());
    BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.red);
    // A null component is accepted. Painting starts at (2,2), so the outline corner at (3,3) lies
    // one pixel in and the last outline pixel, at (17,17), fifteen pixels in.
    icon.paintIcon(null, g, 2, 2);
    assertEquals(Color.red, g.getColor());
    g.dispose();
    assertEquals(Color.black.getRGB(), img.getRGB(3, 3));   // outline corner
    assertEquals(Color.white.getRGB(), img.getRGB(5, 5));   // inside
    assertEquals(Color.black.getRGB(), img.getRGB(10, 10)); // middle line
    assertEquals(Color.black.getRGB(), img.getRGB(17, 17)); // outline ends at offset 15
    assertEquals(0, img.getRGB(18, 18) & 0xffffff);          // outside untouched
  }
}
