/*
 * An animation of a view that runs for a fixed time: captureStart records the start state,
 * interpolate sets the state for a progress from 0 (start) to 1 (end), finish ends it.
 */
package app.anim;

public interface TimedAnimation {
  AnimationView getView();

  long getDuration();

  void captureStart();

  void interpolate(double progress);

  void finish();
}
