/*
 * Comparison helpers.
 */
package app.base;

/**
 * Returns -1, 0 or 1 by order; any NaN operand gives 0.
 */
public final class Comparisons {
  private Comparisons() {
  }

  public static int compare(double a, double b) {
    return a < b ? -1 : a > b ? 1 : 0;
  }
}
