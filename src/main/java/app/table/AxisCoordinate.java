/*
 * One axis of a DragState: the coordinate where the drag started and the one it asks for. set
 * fixes the axis to the start moved by a shift; a second set with another shift contradicts the
 * first and deactivates the whole state.
 */
package app.table;

final class AxisCoordinate {
  private final DragState owner;
  private final double origin;
  private double value;
  private boolean fixed;

  AxisCoordinate(DragState owner, double origin, double value) {
    this.owner = owner;
    this.origin = origin;
    this.value = value;
  }

  void set(double shift) {
    if (fixed && value != origin + shift) {
      owner.deactivate();
    }
    fixed = true;
    value = origin + shift;
  }

  /**
   * The fixed coordinate, or the asked one while the axis is free.
   */
  double value() {
    return value;
  }
}
