/*
 * The layers of DefaultGraphPainter. A layer hands out the edges of a graph and then its nodes, filtered
 * and ordered by its flags:
 * - visible: when off the layer hands out nothing;
 * - enabled: a visible and enabled layer is active, and hands out its items sorted by nesting
 *   depth (as the painter computes it), so that each depth is painted in one run; a visible layer
 *   that is not enabled is floating: its items come in plain graph order;
 * - highlighted: only the selected items;
 * - marked: only the items tools work on: nodes whose realizer flag is set, and edges with such
 *   an end node;
 * - locked: the flags stay as they are; the setters change nothing until the layer is unlocked.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DefaultItemLayer implements ItemLayer {
  private final DefaultGraphPainter painter;
  private boolean visible = true;
  private boolean enabled = true;
  private boolean locked;
  private boolean highlighted;
  private boolean marked;

  public DefaultItemLayer(DefaultGraphPainter painter) {
    this.painter = painter;
  }

  public Iterator items(Graph2D graph, int mask) {
    List items = new ArrayList();
    if (!visible) {
      return items.iterator();
    }
    final Map depths = new HashMap();
    if ((mask & 2) != 0) {
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
        Edge e = ec.edge();
        if (accepts(graph.getEdgeRealizer(e).isSelected(), isMarked(graph, e.source()) || isMarked(graph, e.target()))) {
          items.add(e);
          depths.put(e, Integer.valueOf(painter.getEdgeDepth(graph, e)));
        }
      }
    }
    if ((mask & 1) != 0) {
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
        Node2 n = nc.node();
        if (accepts(graph.getNodeRealizer(n).isSelected(), isMarked(graph, n))) {
          items.add(n);
          depths.put(n, Integer.valueOf(painter.getGroupDepth(graph, n)));
        }
      }
    }
    if (isActive()) {
      Collections.sort(items, new Comparator() {
        public int compare(Object a, Object b) {
          return ((Integer) depths.get(a)).compareTo((Integer) depths.get(b));
        }
      });
    }
    return items.iterator();
  }

  private boolean accepts(boolean selected, boolean flagged) {
    return (!highlighted || selected) && (!marked || flagged);
  }

  private static boolean isMarked(Graph2D graph, Node2 node) {
    return graph.getNodeRealizer(node).getFlag();
  }

  public boolean isActive() {
    return visible && enabled;
  }

  public boolean isFloating() {
    return visible && !enabled;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    if (!locked) {
      this.visible = visible;
    }
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    if (!locked) {
      this.enabled = enabled;
    }
  }

  public boolean isLocked() {
    return locked;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public void setHighlighted(boolean highlighted) {
    if (!locked) {
      this.highlighted = highlighted;
    }
  }

  public void setMarked(boolean marked) {
    if (!locked) {
      this.marked = marked;
    }
  }
}
