/*
 * The stroke an edge path is drawn with.
 */
package app.table;

import java.awt.BasicStroke;

public class LineStroke extends BasicStroke {
  /**
   * A solid line of width 1.
   */
  public static final LineStroke PLAIN = new LineStroke(1);

  protected LineStroke(float width) {
    super(width, CAP_SQUARE, JOIN_MITER);
  }
}
