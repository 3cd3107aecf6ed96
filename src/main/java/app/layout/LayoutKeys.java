/*
 * Keys of the data providers a layout reads from its graph.
 */
package app.layout;

public final class LayoutKeys {
  /**
   * Edges whose source ends share a node port: edge to the shared Port.
   */
  public static final Object SOURCE_PORT_KEY = "LayoutKeys.SOURCE_PORT";
  /**
   * Edges whose target ends share a node port: edge to the shared Port.
   */
  public static final Object TARGET_PORT_KEY = "LayoutKeys.TARGET_PORT";
  /**
   * Where the source end of an edge must lie: edge to a PortData.
   */
  public static final Object SOURCE_CONSTRAINT_KEY = "LayoutKeys.SOURCE_CONSTRAINT";
  /**
   * Where the target end of an edge must lie: edge to a PortData.
   */
  public static final Object TARGET_CONSTRAINT_KEY = "LayoutKeys.TARGET_CONSTRAINT";

  private LayoutKeys() {
  }
}
