/*
 * The names of the label model types in GraphML, mapped to the model bytes of the labels.
 */
package b.e.support;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LabelModelNames {
  /**
   * Name to model byte (a Byte).
   */
  public static final Map MODEL_CODES;

  static {
    Map<String, Byte> codes = new HashMap<>();
    codes.put("corners", (byte) 0);
    codes.put("internal", (byte) 1);
    codes.put("sandwich", (byte) 2);
    codes.put("sides", (byte) 3);
    codes.put("free", (byte) 4);
    codes.put("eight_pos", (byte) 5);
    codes.put("edge_opposite", (byte) 6);
    MODEL_CODES = Collections.unmodifiableMap(codes);
  }

  private LabelModelNames() {
  }
}
