/*
 * The colours and the line style of a port style.
 */
package app.table;

import java.awt.Color;

public interface StyleSupport {
  Color getFillColor();

  void setFillColor(Color color);

  Color getLineColor();

  void setLineColor(Color color);

  Color getTextColor();

  void setTextColor(Color color);

  LineStroke getStyle();

  void setStyle(LineStroke style);
}
