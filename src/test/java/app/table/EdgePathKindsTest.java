/*
 * Tests how the curved edge path kinds (arc, quadratic, spline, Bezier) bend their lines, by
 * measuring the extent in y of each flattened path or by listing its segment types. It also tests
 * arc filling and hollow arrows by painting into an image. path() turns a fresh path into a line
 * from the origin to (100,0) through the given bends, box() measures the flattened line and
 * segments() lists its segment types.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class EdgePathKindsTest {
  /** A free path from (0,0) to (100,0) with the given bends. */
  static <T extends EdgePath> T path(T p, double... bends) {
    p.setTargetPoint(new Point(100, 0));
    // Bends arrive as flat x,y pairs, so an odd number of values would index past the end of the
    // array.
    for (int i = 0; i < bends.length; i += 2) {
      p.appendBend(bends[i], bends[i + 1]);
    }
    return p;
  }

  /** The box of the flattened line. */
  static Rectangle2D box(GeneralPath path) {
    Rectangle2D r = null;
    double[] c = new double[6];
    // A flatness of 0.01 keeps the flattened curve close enough for the 0.05 tolerance used in the
    // assertions.
    for (PathIterator it = path.getPathIterator(null, 0.01); !it.isDone(); it.next()) {
      it.currentSegment(c);
      // The box starts at the first point, so it never includes the origin by accident; a path
      // with no segments gives null.
      if (r == null) {
        r = new Rectangle2D.Double(c[0], c[1], 0, 0);
      }
      r.add(c[0], c[1]);
    }
    return r;
  }

  static List<Integer> segments(GeneralPath path) {
    List<Integer> types = new ArrayList<>();
    for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
      types.add(it.currentSegment(new double[6]));
    }
    return types;
  }

  @Test
  void curvedKindsShapeTheirLines() {
    ArcEdgePath arc = path(new ArcEdgePath());
    // By default the arc bulges 20 units towards negative y; reversed rendering mirrors it to +20.
    assertEquals(-20, box(arc.getPath()).getMinY(), 0.05);
    arc.setReversedPathRendering(true);
    assertEquals(20, box(arc.getPath()).getMaxY(), 0.05);
    AffineTransform t = arc.getArrowTransform(arc.getPath(), Arrow.STANDARD, 0, true);
    assertEquals(0, t.getTranslateX(), 1e-3);
    arc.setArcType((byte) 1);
    arc.setArcRatio(0.5);
    // With arc type 1 and a ratio of 0.5, the height scales with the distance between the ends:
    // 0.5 × 100 = 50.
    assertEquals(50, box(arc.getPath()).getMaxY(), 0.05);

    QuadCurveEdgePath quad = path(new QuadCurveEdgePath(), 50, 40);
    quad.setStraightness(0);
    assertEquals(30, box(quad.getPath()).getMaxY(), 0.05);
    quad.setStraightness(1);
    // At straightness 1 the curve reaches the bend's y of 40, while at 0 it only gets to 30.
    assertEquals(40, box(quad.getPath()).getMaxY(), 0.05);

    Rectangle2D spline = box(path(new SplineEdgePath(), 50, 40).getPath());
    assertEquals(40, spline.getMaxY(), 0.05);
    int move = PathIterator.SEG_MOVETO;
    int cubic = PathIterator.SEG_CUBICTO;
    // A single bend gives one quadratic segment; five bends give two cubic segments.
    assertEquals(List.of(move, PathIterator.SEG_QUADTO), segments(path(new BezierEdgePath(), 50, 40).getPath()));
    assertEquals(List.of(move, cubic, cubic), segments(path(new BezierEdgePath(), 10, 9, 20, 9, 30, 0, 40, 9, 50, 9).getPath()));
  }

  @Test
  void fillColourAndHollowArrowsPaint() {
    BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    ArcEdgePath arc = new ArcEdgePath();
    arc.setSourcePoint(new Point(10, 60));
    arc.setTargetPoint(new Point(110, 60));
    arc.setArcHeight(40);
    arc.setFillColor(Color.red);
    arc.paint(g);
    // The fill colour fills the area under the arc, so the point (60,40) between the chord and the
    // arc comes out red.
    assertEquals(0xff0000, img.getRGB(60, 40) & 0xffffff);
    g.setColor(Color.blue);
    Arrow.WHITE_DIAMOND.paint(g, AffineTransform.getTranslateInstance(60, 10));
    // The white diamond is hollow: its inside is white while its outline takes the current blue
    // colour.
    assertEquals(0xffffff, img.getRGB(54, 10) & 0xffffff);
    assertEquals(0x0000ff, img.getRGB(48, 10) & 0xffffff);
    assertEquals(1, Arrow.NONE.getType());
    assertEquals(0, Arrow.OPEN.getType());
  }
}
