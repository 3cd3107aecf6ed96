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
   * (auto-size policy 3) needs no measuring.
   */
  void measure(LabelItem label, FontRenderContext frc, byte autoSizePolicy) {
    if (autoSizePolicy != 3) {
      label.measure(frc);
    }
  }
}
