/*
 * Plays timed animations on the Swing event thread. play records the start, tells the listeners
 * that an animation begins (event type 3), and then on every timer tick sets the progress (the time
 * passed over the duration, at most 1) and redraws the view. At progress 1 the timer stops, the
 * animation finishes and the listeners hear of the end (type 4).
 */
package app.anim;

import app.event.GraphEvent;
import app.event.GraphEventListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Timer;

public class AnimationPlayer {
  private static final int FRAME_DELAY = 20;
  private final List listeners = new ArrayList();

  public void addGraphEventListener(GraphEventListener listener) {
    listeners.add(listener);
  }

  public void removeGraphEventListener(GraphEventListener listener) {
    listeners.remove(listener);
  }

  public void play(final TimedAnimation animation) {
    animation.captureStart();
    fire(3);
    final long start = System.currentTimeMillis();
    final Timer timer = new Timer(FRAME_DELAY, null);
    timer.addActionListener(e -> {
      long duration = animation.getDuration();
      double progress = duration <= 0 ? 1 : Math.min(1, (System.currentTimeMillis() - start) / (double) duration);
      animation.interpolate(progress);
      animation.getView().updateView();
      if (progress >= 1) {
        timer.stop();
        animation.finish();
        fire(4);
      }
    });
    timer.start();
  }

  private void fire(int type) {
    GraphEvent event = new GraphEvent(this, type);
    Object[] all = listeners.toArray();
    for (int i = 0; i < all.length; i++) {
      ((GraphEventListener) all[i]).onEvent(event);
    }
  }
}
