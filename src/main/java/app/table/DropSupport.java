/*
 * Drag and drop of data onto a view. The data flavors it takes are a node realizer handed over
 * within this JVM and plain text; readTransferable reads the first of them that a transferable
 * offers. Made for a view, it installs a drop target there that asks its DropTransferAdapter
 * about drags and drops: a dropped realizer is copied into a new node, dropped text labels a new
 * node, each centered at the drop point.
 */
package app.table;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public class DropSupport {
  /** DropTargetDragEvent, once DragTransferHelper has loaded it. */
  static Class dragEventClass;

  private static final DataFlavor[] FLAVORS = {
      new DataFlavor(NodeRealizer.class, "Node Realizer"), DataFlavor.stringFlavor};

  private final GraphViewport view;
  private final DropHandler handler = new DropTransferAdapter(this, new DropSupportAccessor());

  public DropSupport(GraphViewport view) {
    this.view = view;
    new DropTarget(view, new DropTargetAdapter() {
      public void dragEnter(DropTargetDragEvent event) {
        checkDrag(event);
      }

      public void dragOver(DropTargetDragEvent event) {
        checkDrag(event);
      }

      public void drop(DropTargetDropEvent event) {
        dropData(event);
      }
    });
  }

  private void checkDrag(DropTargetDragEvent event) {
    if (handler.isDragIgnored(event)) return;
    if (handler.isDragAccepted(event)) {
      event.acceptDrag(DnDConstants.ACTION_COPY);
    } else {
      event.rejectDrag();
    }
  }

  /**
   * The drop point is turned into world coordinates; data that is neither a realizer nor text
   * fails the drop.
   */
  private void dropData(DropTargetDropEvent event) {
    if (!handler.isDropAccepted(event)) {
      event.rejectDrop();
      return;
    }
    event.acceptDrop(DnDConstants.ACTION_COPY);
    Object data = handler.getDropData(event);
    Point p = event.getLocation();
    double x = view.toWorldX(p.x);
    double y = view.toWorldY(p.y);
    Graph2D graph = view.getGraph();
    if (data instanceof NodeRealizer) {
      NodeRealizer realizer = ((NodeRealizer) data).createCopy();
      realizer.setCenter(x, y);
      graph.createNode(realizer);
    } else if (data instanceof String) {
      graph.createNode(x, y, (String) data);
    } else {
      event.dropComplete(false);
      return;
    }
    graph.updateViews();
    event.dropComplete(true);
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static DataFlavor[] getDataFlavors() {
    return FLAVORS.clone();
  }

  static boolean acceptsDrag(DropTargetDragEvent event, DataFlavor[] flavors) {
    for (int i = 0; i < flavors.length; i++) {
      if (event.isDataFlavorSupported(flavors[i])) return true;
    }
    return false;
  }

  static boolean acceptsDrop(DropTargetDropEvent event, DataFlavor[] flavors) {
    for (int i = 0; i < flavors.length; i++) {
      if (event.isDataFlavorSupported(flavors[i])) return true;
    }
    return false;
  }

  /**
   * Null when nothing is offered in a supported flavor or the reading fails.
   */
  public Object readTransferable(Transferable transferable) {
    if (transferable == null) return null;
    DataFlavor[] flavors = getDataFlavors();
    for (int i = 0; i < flavors.length; i++) {
      if (transferable.isDataFlavorSupported(flavors[i])) {
        try {
          return transferable.getTransferData(flavors[i]);
        } catch (Exception e) {
          return null;
        }
      }
    }
    return null;
  }
}
