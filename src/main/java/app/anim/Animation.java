/*
 * An animation driven frame by frame: initAnimation records the start, animate sets the state for
 * a value from 0 (start) to 1 (end), restore ends it; getDuration is how long it is meant to run.
 */
package app.anim;

public interface Animation {
  void initAnimation();

  void animate(double value);

  void restore();

  long getDuration();
}
