/*
 * A structural change of a BaseGraph. The type tells what happened and the data holds the element
 * concerned: 0 node created, 1 edge created, 2 node about to be removed, 3 node removed, 4 edge
 * about to be removed, 5 edge removed, 8 edge about to be reconnected, 9 edge reconnected, 12 a
 * batch of changes begins, 13 it ends (data null).
 */
package app.graph;

import java.util.EventObject;

public class GraphEvent extends EventObject {
  private final int type;
  private final Object data;

  public GraphEvent(BaseGraph source, byte type, Object data) {
    super(source);
    this.type = type;
    this.data = data;
  }

  public int getType() {
    return type;
  }

  public Object getData() {
    return data;
  }

  public BaseGraph getGraph() {
    return (BaseGraph) getSource();
  }

  public String toString() {
    return "GraphEvent[type=" + type + ", data=" + data + "]";
  }
}
