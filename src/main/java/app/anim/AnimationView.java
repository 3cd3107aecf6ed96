/*
 * The view an animation runs in: it is redrawn after every frame.
 */
package app.anim;

public interface AnimationView {
  void updateView();
}
