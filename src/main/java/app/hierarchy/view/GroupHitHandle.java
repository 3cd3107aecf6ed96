/*
 * What a hit on the group-state label of a configurable group node yields: the painter, the
 * realizer and the viewport of the hit, and the choices gathered for it. Listeners hear of every
 * change of the choices. The handle stays valid while its realizer is bound to a node of a graph.
 */
package app.hierarchy.view;

import app.table.Choice;
import app.table.GraphViewport;
import app.table.NodeRealizer;
import app.table.Toggleable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class GroupHitHandle implements Toggleable {
  final GroupNodePainter painter;
  final NodeRealizer realizer;
  final GraphViewport viewport;
  private final List choices = new ArrayList();
  private final List listeners = new ArrayList();

  GroupHitHandle(GroupNodePainter painter, NodeRealizer realizer, GraphViewport viewport) {
    this.painter = painter;
    this.realizer = realizer;
    this.viewport = viewport;
  }

  public boolean isEmpty() {
    return choices.isEmpty();
  }

  public boolean add(Choice choice) {
    boolean added = !choices.contains(choice) && choices.add(choice);
    if (added) {
      fireChanged();
    }
    return added;
  }

  public boolean isValid() {
    return realizer.getNode() != null && realizer.getNode().getGraph() != null;
  }

  public void reset() {
    clear();
  }

  public void remove(Choice choice) {
    if (choices.remove(choice)) {
      fireChanged();
    }
  }

  public void clear() {
    if (!choices.isEmpty()) {
      choices.clear();
      fireChanged();
    }
  }

  public void addChangeListener(ChangeListener l) {
    listeners.add(l);
  }

  public void removeChangeListener(ChangeListener l) {
    listeners.remove(l);
  }

  private void fireChanged() {
    ChangeEvent e = new ChangeEvent(this);
    for (Object l : listeners.toArray()) {
      ((ChangeListener) l).stateChanged(e);
    }
  }
}
