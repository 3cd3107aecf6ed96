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
  public static final Arrow NONE = new Arrow("none", null);
  public static final Arrow STANDARD = new Arrow("standard", triangle(10, 4));

  private final String name;
  private final Shape shape;

  private Arrow(String name, Shape shape) {
    this.name = name;
    this.shape = shape;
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
   * Fills the head placed by the transform, in the graphics' current paint.
   */
  public void paint(Graphics2D g, AffineTransform transform) {
    if (shape != null) {
      g.fill(transform.createTransformedShape(shape));
    }
  }

  public String toString() {
    return name;
  }
}
