/*
 * A port style that moves its port from one offset to another: interpolate(wStart, wEnd) puts the
 * port at start * wStart + end * wEnd (offsets from the node centre).
 */
package app.table;

import app.geom.Point;

class PortAnimation implements StyleInterpolator {
  private final Point start;
  private final Point end;
  private Port port;

  PortAnimation(Point start, Point end) {
    this.start = start;
    this.end = end;
  }

  public void install(Port port) {
    this.port = port;
  }

  void interpolate(double wStart, double wEnd) {
    Port.setOffset(port, new Point(start.x * wStart + end.x * wEnd, start.y * wStart + end.y * wEnd));
  }

  /**
   * Once moved, a port gets a plain style.
   */
  public Factory getStyleFactory() {
    return PLAIN.getStyleFactory();
  }
}
