/*
 * Follows a label dragged along a segment: start takes the drag point and the label, setAnchor the
 * place on the segment (a share of its length) that feedback refers to, stop ends the tracking.
 */
package app.table;

import app.geom.Point;

class EdgeTracker {
  private double anchor;
  private Point start;
  private EdgeLabel label;

  void setAnchor(double anchor) {
    this.anchor = anchor;
  }

  void start(Point start, EdgeLabel label) {
    this.start = start;
    this.label = label;
  }

  void stop() {
    start = null;
    label = null;
  }

  /**
   * The tracked label, null when not tracking.
   */
  EdgeLabel getLabel() {
    return label;
  }
}
