/*
 * The items of a Graph2D found at a point. The item kinds are tested in the order the constructor
 * gets them, each kind as a number: 0 nodes, 1 edges, 2 bends, 4 node labels, 5 edge labels,
 * 6 ports (3 stands for no kind of item of a Graph2D and finds nothing). Within a kind the graph
 * order is kept. With selectedOnly only selected items count.
 */
package app.table;

import app.base.ItemCursor;
import app.base.ItemList;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import java.util.Iterator;

public class HitList {
  private final ItemList items = new ItemList();

  /**
   * An empty list, filled with add.
   */
  public HitList() {
  }

  public HitList(Graph2D graph, double x, double y, boolean selectedOnly, int... kinds) {
    for (int k = 0; k < kinds.length; k++) {
      collect(graph, x, y, selectedOnly, kinds[k]);
    }
  }

  private void collect(Graph2D graph, double x, double y, boolean selectedOnly, int kind) {
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      NodeRealizer r = graph.getNodeRealizer(nc.node());
      if (kind == 0 && r.contains(x, y) && (!selectedOnly || r.isSelected())) {
        items.add(nc.node());
      } else if (kind == 4) {
        for (int i = 0; i < r.labelCount(); i++) {
          add(r.getLabel(i), x, y, selectedOnly);
        }
      } else if (kind == 6) {
        for (Iterator it = r.ports(); it.hasNext();) {
          Port p = (Port) it.next();
          if (p.contains(x, y) && (!selectedOnly || p.isSelected())) {
            items.add(p);
          }
        }
      }
    }
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      EdgePath path = graph.getEdgeRealizer(ec.edge());
      if (kind == 1 && path.containsPoint(x, y) && (!selectedOnly || path.isSelected())) {
        items.add(ec.edge());
      } else if (kind == 2) {
        for (BendCursor bc = path.bends(); bc.ok(); bc.next()) {
          if (bc.bend().contains(x, y) && (!selectedOnly || bc.bend().isSelected())) {
            items.add(bc.bend());
          }
        }
      } else if (kind == 5) {
        for (int i = 0; i < path.labelCount(); i++) {
          add(path.getLabel(i), x, y, selectedOnly);
        }
      }
    }
  }

  private void add(LabelItem label, double x, double y, boolean selectedOnly) {
    if (label.contains(x, y) && (!selectedOnly || label.isSelected())) {
      items.add(label);
    }
  }

  public void add(Object item) {
    items.add(item);
  }

  /**
   * All hits in the order they were found.
   */
  public ItemCursor items() {
    return items.cursor();
  }

  private Object first(Class kind) {
    for (Iterator it = items.iterator(); it.hasNext();) {
      Object o = it.next();
      if (kind.isInstance(o)) {
        return o;
      }
    }
    return null;
  }

  public Node2 getHitNode() {
    return (Node2) first(Node2.class);
  }

  public Edge getHitEdge() {
    return (Edge) first(Edge.class);
  }

  public ControlPoint getHitBend() {
    return (ControlPoint) first(ControlPoint.class);
  }

  public Port getHitPort() {
    return (Port) first(Port.class);
  }

  /**
   * The first edge label hit; node labels are found through items.
   */
  public LabelItem getHitLabel() {
    return (LabelItem) first(EdgeLabel.class);
  }

  public boolean hitEdge() {
    return getHitEdge() != null;
  }

  public boolean hitBend() {
    return getHitBend() != null;
  }

  public boolean hitPort() {
    return getHitPort() != null;
  }

  public boolean hitLabel() {
    return getHitLabel() != null;
  }
}
