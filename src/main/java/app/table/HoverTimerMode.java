/*
 * Input mode that remembers the last mouse position and restarts a one-shot Swing timer on every
 * move, so the timer's RestartTimerAction runs only after the pointer has stayed still for the
 * owner's hover delay. The static accessors expose the pending point and the owner to code that
 * holds an instance.
 */
package app.table;

import app.geom.Point;
import javax.swing.Timer;

class HoverTimerMode extends InputMode
{
  private final Timer timer;
  private Point pendingPoint;
  private final Host owner;

  HoverTimerMode( final Host owner )
  {
    this.owner = owner;
    // The delay is read once here, so later changes to the owner's hover delay do not reach this
    // timer.
    timer = new Timer( this.owner.getHoverDelay( ), new RestartTimerAction( this ) );
    timer.setRepeats( false );
  }

  public void mouseMoved( double x, double y )
  {
    super.mouseMoved( x, y );
    pendingPoint = new Point( x, y );
    timer.restart( );
  }

  static Point getPendingPoint( final HoverTimerMode ht )
  {
    return ht.pendingPoint;
  }

  static Host getOwner( final HoverTimerMode ht )
  {
    return ht.owner;
  }

  static Point setPendingPoint( final HoverTimerMode ht, final Point point )
  {
    return ht.pendingPoint = point;
  }
}
