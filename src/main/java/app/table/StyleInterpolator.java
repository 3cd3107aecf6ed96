/*
 * The style of a node port. A style can be installed on a port, and its factory makes a fresh
 * style of its kind for a port of a realizer at a path. PLAIN leaves the port where its offset
 * says; PortAnimation moves it.
 */
package app.table;

public interface StyleInterpolator {
  StyleInterpolator PLAIN = new StyleInterpolator() {
    public Factory getStyleFactory() {
      return (owner, path) -> StyleInterpolator.PLAIN;
    }
  };

  Factory getStyleFactory();

  /**
   * Called when the style is given to the port.
   */
  default void install(Port port) {
  }

  /**
   * Makes styles for ports.
   */
  interface Factory {
    StyleInterpolator createStyle(NodeRealizer owner, EdgePath path);
  }
}
