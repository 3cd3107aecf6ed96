/*
 * Runs when a hover timer expires: the point the pointer rested on is taken from the mode (so it
 * is reported once) and handed to the mode's owner.
 */
package app.table;

import app.geom.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestartTimerAction implements ActionListener {
  private final HoverTimerMode mode;

  RestartTimerAction(HoverTimerMode mode) {
    this.mode = mode;
  }

  public void actionPerformed(ActionEvent e) {
    Point p = HoverTimerMode.getPendingPoint(mode);
    if (p != null) {
      HoverTimerMode.setPendingPoint(mode, null);
      HoverTimerMode.getOwner(mode).hover(p.x, p.y);
    }
  }
}
