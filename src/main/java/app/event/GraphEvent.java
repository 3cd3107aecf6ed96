/*
 * A notice about the work on a graph view, told apart by its type: 3 an animation begins, 4 it
 * ends.
 */
package app.event;

import java.util.EventObject;

public class GraphEvent extends EventObject {
  private final int type;

  public GraphEvent(Object source, int type) {
    super(source);
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
