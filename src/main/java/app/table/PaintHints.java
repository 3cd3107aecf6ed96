/*
 * Rendering hints of the edge painters. KEY_OVERLAY switches the overlay pass of an edge path
 * (EdgePath.paintOverlay) on or off; the full paint draws it unless it is off, the light paint only
 * when it is on. A graphics that asks for speed over quality (KEY_RENDERING) gets simplified
 * painting.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

public final class PaintHints {
  public static final RenderingHints.Key KEY_OVERLAY = new HintKey(1, Boolean.class);
  public static final Object VALUE_OVERLAY_ON = Boolean.TRUE;
  public static final Object VALUE_OVERLAY_OFF = Boolean.FALSE;

  private PaintHints() {
  }

  public static boolean isSimplified(Graphics2D g) {
    return RenderingHints.VALUE_RENDER_SPEED.equals(g.getRenderingHint(RenderingHints.KEY_RENDERING));
  }

  /**
   * A hint key of this package; it takes values of one type, and null, so that an unset value can
   * be put back.
   */
  static final class HintKey extends RenderingHints.Key {
    private final Class type;

    HintKey(int id, Class type) {
      super(id);
      this.type = type;
    }

    public boolean isCompatibleValue(Object value) {
      return value == null || type.isInstance(value);
    }
  }
}
