/*
 * An arrow head drawn at an end of an edge path. Its shape is given with the tip at the origin,
 * pointing along the positive x axis; NONE has no shape and draws nothing. Arrows are shared
 * constants and compared by reference.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public class Arrow {
  public static final Arrow NONE = new Arrow("none", null, false);
  public static final Arrow STANDARD = new Arrow("standard", triangle(10, 4), false);
  /*
   * Arrows drawn as lines: an open head, a bar across the tip, a cross and a bar set back from the
   * tip.
   */
  public static final Arrow OPEN = new Arrow("open", lines(new float[] {-10, -4, 0, 0, 0, 0, -10, 4}), true);
  public static final Arrow LINE = new Arrow("line", lines(new float[] {0, -5, 0, 5}), true);
  public static final Arrow CROSS = new Arrow("cross", lines(new float[] {-10, -4, -2, 4, -10, 4, -2, -4}), true);
  public static final Arrow DASH = new Arrow("dash", lines(new float[] {-6, -5, -6, 5}), true);

  private final String name;
  private final Shape shape;
  private final boolean stroked;

  private Arrow(String name, Shape shape, boolean stroked) {
    this.name = name;
    this.shape = shape;
    this.stroked = stroked;
  }

  /**
   * Separate strokes, from (c[i], c[i+1]) to (c[i+2], c[i+3]) for each four values.
   */
  private static Shape lines(float[] c) {
    GeneralPath p = new GeneralPath();
    for (int i = 0; i < c.length; i += 4) {
      p.moveTo(c[i], c[i + 1]);
      p.lineTo(c[i + 2], c[i + 3]);
    }
    return p;
  }

  private static Shape triangle(float length, float halfWidth) {
    GeneralPath p = new GeneralPath();
    p.moveTo(0, 0);
    p.lineTo(-length, -halfWidth);
    p.lineTo(-length, halfWidth);
    p.closePath();
    return p;
  }

  public String getName() {
    return name;
  }

  /**
   * The outline of the head, or null for an arrow that draws nothing.
   */
  public Shape getShape() {
    return shape;
  }

  /**
   * Fills the head placed by the transform, in the graphics' current paint; a head made of lines
   * is drawn with the current stroke instead.
   */
  public void paint(Graphics2D g, AffineTransform transform) {
    if (shape != null && stroked) {
      g.draw(transform.createTransformedShape(shape));
    } else if (shape != null) {
      g.fill(transform.createTransformedShape(shape));
    }
  }

  public String toString() {
    return name;
  }
}
