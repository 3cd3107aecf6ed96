/*
 * The stroke an edge path is drawn with: a width and a line style (0 solid, 1 dashed, 2 dotted,
 * 3 dash-dot).
 */
package app.table;

import java.awt.BasicStroke;

public class LineStroke extends BasicStroke {
  /**
   * A solid line of width 1.
   */
  public static final LineStroke PLAIN = new LineStroke(1);

  /**
   * The dash patterns of the styles 1 to 3, in units of the line width.
   */
  private static final float[][] DASHES = {{4, 2}, {1, 2}, {4, 2, 1, 2}};

  private final byte style;

  protected LineStroke(float width) {
    super(width, CAP_SQUARE, JOIN_MITER);
    style = 0;
  }

  private LineStroke(float width, byte style, float[] dash) {
    super(width, CAP_BUTT, JOIN_MITER, 10, dash, 0);
    this.style = style;
  }

  /**
   * The stroke of the given width and style; an unknown style gives a solid line.
   */
  public static LineStroke of(int width, byte style) {
    if (style < 1 || style > DASHES.length) {
      return width == 1 ? PLAIN : new LineStroke(width);
    }
    float[] dash = DASHES[style - 1].clone();
    for (int i = 0; i < dash.length; i++) {
      dash[i] *= Math.max(width, 1);
    }
    return new LineStroke(width, style, dash);
  }

  public byte getStyle() {
    return style;
  }
}
