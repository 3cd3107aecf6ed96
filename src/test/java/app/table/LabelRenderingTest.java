/*
 * Tests two label renderers on a node label centred at (50,20). DelegatingRenderer's sizing,
 * bounds, hit and paint calls are checked against the label's own values and against pixels drawn
 * into an image. LabelAdjuster sizes a label by its autoSizePolicy and hit-tests it. The helper
 * any scans an image for one exact colour, so paint results can be checked without knowing glyph
 * shapes.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class LabelRenderingTest {
  static final FontRenderContext FRC = new FontRenderContext(new AffineTransform(), false, false);

  /**
   * Builds a node realizer centred at (50,20) and returns the label made from its text, so each
   * test starts from a label sized for that text.
   */
  static NodeLabel label(String text) {
    NodeRealizer r = new DefaultNodeRealizer();
    r.setCenter(50, 20);
    r.setLabelText(text);
    return r.getLabel();
  }

  static boolean any(BufferedImage img, int rgb) {
    for (int x = 0; x < img.getWidth(); x++) {
      for (int y = 0; y < img.getHeight(); y++) {
        // The mask drops the alpha byte, so only red, green and blue are compared.
        if ((img.getRGB(x, y) & 0xffffff) == rgb) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  void delegatingRendererForwardsEveryCall() {
    DelegatingRenderer d = new DelegatingRenderer();
    NodeLabel l = label("Hello");
    l.setTextColor(Color.red);
    l.setSelected(true);
    double w = l.getWidth();
    // The label is shrunk to 1 x 1 first, so a width matching w within 1 shows that
    // setRenderContext measured the text again.
    l.setSize(1, 1);
    d.setRenderContext(l, FRC);
    assertEquals(w, l.getWidth(), 1);
    assertEquals(l.bounds(), d.getItemBounds(l));
    assertEquals(l.bounds(), d.getItemShape(l));
    Rectangle2D box = l.bounds().getBounds();
    assertTrue(d.containsPoint(l, box.getCenterX(), box.getCenterY()));
    assertFalse(d.containsPoint(l, box.getMaxX() + 1, box.getCenterY()));
    // The output rectangle starts with negative size; computeBounds must leave it equal to the
    // label box.
    Rectangle2D out = new Rectangle2D.Double(0, 0, -1, -1);
    d.computeBounds(l, out);
    assertEquals(box, out);
    BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    d.paintItem(l, g);
    assertTrue(any(img, 0xff0000));
    int x = (int) box.getX(), y = (int) box.getCenterY();
    assertTrue((img.getRGB(x, y) & 0xffffff) == 0xff0000 || (img.getRGB(x + 1, y) & 0xffffff) == 0xff0000);
    img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
    g = img.createGraphics();
    // Once hidden, paintItem draws nothing red, while paintItemArea and paintItemOutline still
    // paint into the same image.
    d.setVisible(false);
    assertFalse(d.isVisible());
    d.paintItem(l, g);
    assertFalse(any(img, 0xff0000));
    d.paintItemArea(l, g, 0, 0, w, 40);
    assertTrue(any(img, 0xff0000));
    d.paintItemOutline(l, g, 90, 0, 5, 5);
    assertEquals(0xff0000, img.getRGB(90, 3) & 0xffffff);
  }

  @Test
  void labelAdjusterSizesByAutoSizePolicyAndHits() {
    LabelAdjuster adj = new LabelAdjuster();
    NodeLabel l = label("Hello");
    double w = l.getWidth(), h = l.getHeight();
    // Policy 1 sets only the width to 30, 2 only the height, and 3 both; setRenderContext also
    // clears the dirty flag.
    l.autoSizePolicy = 1;
    l.dirty = true;
    adj.setRenderContext(l, FRC);
    assertFalse(l.dirty);
    assertEquals(30, l.getWidth());
    assertEquals(h, l.getHeight(), 1);
    l.autoSizePolicy = 2;
    adj.setRenderContext(l, FRC);
    assertEquals(w, l.getWidth(), 1);
    assertEquals(30, l.getHeight());
    l.autoSizePolicy = 3;
    l.setSize(1, 1);
    adj.setRenderContext(l, FRC);
    assertEquals(30, l.getWidth());
    assertEquals(30, l.getHeight());
    // The 30 x 30 box around (50,20) spans x 35..65 and y 5..35, so the corner (35,35) hits and x
    // 66 misses.
    assertTrue(adj.hitLabel(l, 50, 20));
    assertTrue(adj.hitLabel(l, 35, 35));
    assertFalse(adj.hitLabel(l, 66, 20));
    // An EdgeLabel keeps its 3 x 3 size under the adjuster.
    EdgeLabel el = new EdgeLabel();
    el.setSize(3, 3);
    adj.setRenderContext(el, FRC);
    assertEquals(3, el.getWidth());
  }
}
