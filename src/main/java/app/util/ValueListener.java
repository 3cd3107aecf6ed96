/*
 * Told when a run of values begins and when it ends.
 */
package app.util;

public interface ValueListener {
  void onBegin(double value);

  void onEnd(double value);
}
