/*
 * Receives the lower and the upper bound of a range as they change.
 */
package app.util;

public interface BoundsListener {
  void onLowerBound(double value);

  void onUpperBound(double value);
}
