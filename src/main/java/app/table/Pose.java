/*
 * A point on a path with the angle (radians) of the path there, as ArrowLayout fills it.
 */
package app.table;

final class Pose {
  double x;
  double y;
  double angle;

  /**
   * The argument is not used.
   */
  Pose(Object unused) {
  }
}
