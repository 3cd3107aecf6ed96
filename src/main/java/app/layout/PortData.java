/*
 * Where an edge end must lie on its node: a side (0 any, 1 top, 2 bottom, 4 right, 8 left) and
 * whether the end must stay at the point it has (fixed).
 */
package app.layout;

public final class PortData {
  private final byte side;
  private final boolean fixed;

  private PortData(byte side, boolean fixed) {
    this.side = side;
    this.fixed = fixed;
  }

  /**
   * An end on the side that may move along it.
   */
  public static PortData create(byte side) {
    return new PortData(side, false);
  }

  public static PortData create(byte side, boolean fixed) {
    return new PortData(side, fixed);
  }

  public byte getSide() {
    return side;
  }

  public boolean isFixed() {
    return fixed;
  }
}
