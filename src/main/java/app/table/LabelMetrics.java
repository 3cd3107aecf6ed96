/*
 * Measures labels for a given font render context (of a screen, a printer or an image).
 */
package app.table;

import java.awt.font.FontRenderContext;

final class LabelMetrics {
  static final LabelMetrics shared = new LabelMetrics();

  private LabelMetrics() {
  }

  /**
   * Sets the label's width and height from its content; a label whose realizer gives it both
   * (position type 3) needs no measuring.
   */
  void measure(LabelItem label, FontRenderContext frc, byte positionType) {
    if (positionType != 3) {
      label.measure(frc);
    }
  }
}
