/*
 * The owner of a hover timer: it gives the time of stillness after which the pointer counts as
 * hovering, and is told where it hovers.
 */
package app.table;

public abstract class Host {
  private final int hoverDelay;

  protected Host(int hoverDelay) {
    this.hoverDelay = hoverDelay;
  }

  /**
   * In milliseconds.
   */
  public int getHoverDelay() {
    return hoverDelay;
  }

  /**
   * The pointer rests at this world point.
   */
  protected abstract void hover(double x, double y);
}
