/*
 * Something with a width and a height.
 */
package app.util;

public interface Dimensioned {
  double getWidth();

  double getHeight();
}
