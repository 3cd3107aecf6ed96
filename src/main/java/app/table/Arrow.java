/*
 * An arrow head drawn at an end of an edge path. Its shape is given with the tip at the origin,
 * pointing along the positive x axis; NONE has no shape and draws nothing. Arrows are shared
 * constants and compared by reference.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;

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

  /*
   * The standard set of arrows the section encoder names (EdgeSerializer), with their type codes.
   * White arrows and the optional crow's feet fill their inside white and draw their outline in
   * the current paint and stroke.
   */
  public static final Arrow DELTA = new Arrow("delta", polygon(0, 0, -12, -5, -12, 5), false);
  public static final Arrow WHITE_DELTA = new Hollow("white_delta", polygon(0, 0, -12, -5, -12, 5));
  public static final Arrow DIAMOND = new Arrow("diamond", polygon(0, 0, -6, -4, -12, 0, -6, 4), false);
  public static final Arrow WHITE_DIAMOND = new Hollow("white_diamond", polygon(0, 0, -6, -4, -12, 0, -6, 4));
  public static final Arrow SHORT = new Arrow("short", triangle(6, 4), false);
  public static final Arrow PLAIN = new Arrow("plain", lines(new float[] {-12, -5, 0, 0, 0, 0, -12, 5}), true);
  public static final Arrow CONCAVE = new Arrow("concave", polygon(0, 0, -12, -5, -8, 0, -12, 5), false);
  public static final Arrow CONVEX = new Arrow("convex", convex(), false);
  public static final Arrow CIRCLE = new Arrow("circle", circle(-4, 4), false);
  public static final Arrow TRANSPARENT_CIRCLE = new Arrow("transparent_circle", circle(-4, 4), true);
  public static final Arrow SKEWED_DASH = new Arrow("skewed_dash", lines(new float[] {-8, 5, -4, -5}), true);
  public static final Arrow T_SHAPE = new Arrow("t_shape", new Rectangle2D.Float(-3, -5, 3, 10), false);
  public static final Arrow CROWS_FOOT_ONE = new Arrow("crows_foot_one", lines(new float[] {-8, -5, -8, 5}), true);
  public static final Arrow CROWS_FOOT_MANY = new Arrow("crows_foot_many", fan(), true);
  public static final Arrow CROWS_FOOT_OPTIONAL = new Hollow("crows_foot_optional", circle(-8, 4));
  public static final Arrow CROWS_FOOT_ONE_OPTIONAL =
      new Hollow("crows_foot_one_optional", join(lines(new float[] {-4, -5, -4, 5}), circle(-12, 4)));
  public static final Arrow CROWS_FOOT_MANY_OPTIONAL = new Hollow("crows_foot_many_optional", join(fan(), circle(-16, 4)));
  public static final Arrow CROWS_FOOT_ONE_MANDATORY =
      new Arrow("crows_foot_one_mandatory", lines(new float[] {-4, -5, -4, 5, -8, -5, -8, 5}), true);
  public static final Arrow CROWS_FOOT_MANY_MANDATORY =
      new Arrow("crows_foot_many_mandatory", join(fan(), lines(new float[] {-13, -5, -13, 5})), true);

  private static final List STANDARD_SET = Arrays.asList(NONE, STANDARD, DELTA, WHITE_DELTA, DIAMOND, WHITE_DIAMOND,
      SHORT, PLAIN, CONCAVE, CONVEX, CIRCLE, TRANSPARENT_CIRCLE, DASH, SKEWED_DASH, T_SHAPE, CROWS_FOOT_ONE,
      CROWS_FOOT_MANY, CROWS_FOOT_OPTIONAL, CROWS_FOOT_ONE_OPTIONAL, CROWS_FOOT_MANY_OPTIONAL, CROWS_FOOT_ONE_MANDATORY,
      CROWS_FOOT_MANY_MANDATORY);

  /**
   * The type code: 1 to 22 for the arrows of the standard set (NONE 1, STANDARD 2, ... in the
   * order above), 0 for the others (OPEN, LINE, CROSS), which are known by their name only.
   */
  public byte getType() {
    return (byte) (STANDARD_SET.indexOf(this) + 1);
  }

  private static Shape polygon(float... c) {
    GeneralPath p = new GeneralPath();
    p.moveTo(c[0], c[1]);
    for (int i = 2; i < c.length; i += 2) {
      p.lineTo(c[i], c[i + 1]);
    }
    p.closePath();
    return p;
  }

  private static Shape circle(float cx, float r) {
    return new Ellipse2D.Float(cx - r, -r, 2 * r, 2 * r);
  }

  private static Shape convex() {
    GeneralPath p = new GeneralPath();
    p.moveTo(0, 0);
    p.lineTo(-10, -5);
    p.quadTo(-14, 0, -10, 5);
    p.closePath();
    return p;
  }

  /**
   * Three prongs spreading from a point on the line to the end.
   */
  private static Shape fan() {
    return lines(new float[] {-10, 0, 0, -6, -10, 0, 0, 0, -10, 0, 0, 6});
  }

  private static Shape join(Shape a, Shape b) {
    GeneralPath p = new GeneralPath(a);
    p.append(b, false);
    return p;
  }

  private static class Hollow extends Arrow {
    Hollow(String name, Shape shape) {
      super(name, shape, true);
    }

    public void paint(Graphics2D g, AffineTransform transform) {
      Paint paint = g.getPaint();
      g.setColor(Color.white);
      g.fill(transform.createTransformedShape(getShape()));
      g.setPaint(paint);
      super.paint(g, transform);
    }
  }
}
