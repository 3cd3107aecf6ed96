/*
 * A step of a label drag: the dragged item (source), the segment it is dragged along, the drag
 * point (getX and getY), whether the drag goes on (active) and the view it
 * happens in (null for none).
 */
package app.table;

class UpdateEvent {
  private final Object source;
  private final Segment segment;
  private final double x;
  private final double y;
  private final boolean active;
  private final GraphViewport view;

  UpdateEvent(Object source, Segment segment, double x, double y, boolean active, GraphViewport view) {
    this.source = source;
    this.segment = segment;
    this.x = x;
    this.y = y;
    this.active = active;
    this.view = view;
  }

  Object getSource() {
    return source;
  }

  Segment getSegment() {
    return segment;
  }

  double getX() {
    return x;
  }

  double getY() {
    return y;
  }

  boolean isActive() {
    return active;
  }

  GraphViewport getView() {
    return view;
  }
}
