/*
 * Tests the ImageOps helpers. convolve falls back to copying when the op throws. Painters are
 * rendered into translucent images offset to a world rectangle, under given or default rendering
 * settings. Painters and drawables are wrapped as layers or renderables. Visitors are run over the
 * edge realizers at a node, both forward and in reverse.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import app.graph.Edge;
import app.graph.Node2;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ImageOpsTest {
  /** Fills (110, 50) and records the antialiasing hint it was painted with. */
  static class Dot implements Painter {
    /**
     * Overwritten by every paint call, so each check reads the hint from the most recent render.
     */
    Object antialias;

    public void paint(Graphics2D g) {
      antialias = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      g.setColor(Color.red);
      g.fillRect(110, 50, 1, 1);
    }

    public void paintOutline(Graphics2D g) {
    }

    public Rectangle getBounds() {
      return new Rectangle(110, 50, 1, 1);
    }
  }

  @Test
  void convolveFallsBackToCopy() {
    // the native convolution rejects an all-zero kernel with an ImagingOpException
    ConvolveOp failing = new ConvolveOp(new Kernel(3, 3, new float[9]));
    BufferedImage src = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
    src.setRGB(3, 3, 0xffff0000);
    src.setRGB(1, 1, 0xffff0000);
    // With a null destination, a new image of the source's size is made and the source pixels are
    // copied into it.
    BufferedImage copy = ImageOps.convolve(failing, src, null);
    assertNotSame(src, copy);
    assertEquals(4, copy.getWidth());
    assertEquals(0xffff0000, copy.getRGB(3, 3));
    BufferedImage small = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
    small.setRGB(1, 1, 0xff00ff00);
    // A given destination is filled and returned even though it is smaller; its green pixel at (1,
    // 1) is replaced by the source's red.
    assertSame(small, ImageOps.convolve(failing, src, small));
    assertEquals(0xffff0000, small.getRGB(1, 1));
  }

  @Test
  void screenImagesRenderPaintersTranslated() {
    // Screen-compatible images need a real graphics configuration, so the test is skipped when
    // there is no display.
    assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
    Dot dot = new Dot();
    Rectangle r = new Rectangle(100, 40, 20, 20);
    BufferedImage img = ImageOps.createScreenImage(r);
    assertEquals(20, img.getWidth());
    assertTrue(img.getColorModel().hasAlpha());
    RenderingSettings aa = new RenderingSettings(true, Map.of(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));
    // The image's origin is the rectangle's corner (100, 40), so world (110, 50) lands on pixel
    // (10, 10), and unpainted pixels stay fully transparent.
    img = ImageOps.renderImage(dot, r, aa);
    assertEquals(Color.red.getRGB(), img.getRGB(10, 10));
    assertEquals(0, img.getRGB(0, 0));
    assertEquals(RenderingHints.VALUE_ANTIALIAS_ON, dot.antialias);
    // When the settings turn antialiasing off, the painter must not see it switched on.
    ImageOps.renderImage(dot, r, new RenderingSettings(false, Map.of()));
    assertNotEquals(RenderingHints.VALUE_ANTIALIAS_ON, dot.antialias);
    // With null settings antialiasing is on, and the layer paints back at world coordinates, so
    // the red dot appears at (110, 50) in the output.
    ImageLayer layer = ImageOps.renderToLayerWithHints(dot, r, null);
    assertEquals(RenderingHints.VALUE_ANTIALIAS_ON, dot.antialias);
    BufferedImage out = new BufferedImage(130, 70, BufferedImage.TYPE_INT_RGB);
    layer.paint(out.createGraphics());
    assertEquals(0xff0000, out.getRGB(110, 50) & 0xffffff);
    // The layer keeps the exact rectangle instance as its bounds.
    assertSame(r, ImageOps.renderToLayer(dot, r).getBounds());
    // A Painter passes through unchanged, while a plain Drawable is wrapped in a DrawablePainter
    // that reports the drawable's bounds.
    assertSame(dot, ImageOps.toRenderable(dot));
    Painter wrapped = ImageOps.toRenderable(new Drawable() {
      public void paint(Graphics2D g) {
        dot.paint(g);
      }

      public Rectangle getBounds() {
        return r;
      }
    });
    assertTrue(wrapped instanceof DrawablePainter);
    assertSame(r, wrapped.getBounds());
  }

  @Test
  void visitorsGetTheEdgesAtANodeForwardAndBackward() {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(), b = g.createNode(), c = g.createNode();
    // Node a has one outgoing edge and one incoming edge, while b→c does not touch it, so exactly
    // two edges are visited.
    Edge ab = g.createEdge(a, b), ca = g.createEdge(c, a);
    g.createEdge(b, c);
    List<Object> log = new ArrayList<>();
    RealizerVisitor v = new RealizerVisitor() {
      public void visit(EdgePath path) {
        log.add(path.getEdge());
      }

      public void visitReverse(EdgePath path) {
        log.add("r");
        log.add(path.getEdge());
      }
    };
    ImageOps.visitAll(g.getNodeRealizer(a), v);
    ImageOps.visitAllBackward(g.getNodeRealizer(a), v);
    // Two forward visits plus two reverse visits of two entries each make six.
    assertEquals(6, log.size());
    assertTrue(log.subList(0, 2).containsAll(List.of(ab, ca)));
    // Forward order is not fixed, but the backward pass must visit the edges in the same order as
    // the forward pass.
    assertEquals(List.of("r", log.get(0), "r", log.get(1)), log.subList(2, 6));
  }
}
