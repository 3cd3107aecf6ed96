/*
 * Listens to graph events and refreshes the owning tracker only when an event of type 3 carries
 * data equal to that tracker's tracked item.
 */
package app.table;

import app.graph.GraphEvent;
import app.graph.GraphListener;

class GraphEventHandler
  implements GraphListener
{
    private final GraphTracker owner;
    
    GraphEventHandler(GraphTracker owner)
    {
      this.owner = owner;
    }
    
    public void onGraphEvent(GraphEvent e) {
      if ((e.getType() == 3) && (e.getData().equals(GraphTracker.trackedItem(this.owner))))
        this.owner.refresh();
    }
  }
