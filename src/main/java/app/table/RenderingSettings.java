/*
 * How an image is to be rendered: with antialiasing or not, and further rendering hints.
 */
package app.table;

import java.util.HashMap;
import java.util.Map;

class RenderingSettings {
  private final boolean antialiased;
  private final Map hints;

  RenderingSettings(boolean antialiased, Map hints) {
    this.antialiased = antialiased;
    this.hints = new HashMap(hints);
  }

  boolean isAntialiased() {
    return antialiased;
  }

  Map getRenderingHints() {
    return hints;
  }
}
