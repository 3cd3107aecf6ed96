/*
 * Drag and drop of data onto a view. The data flavors it takes are a node realizer handed over
 * within this JVM and plain text; readTransferable reads the first of them that a transferable
 * offers.
 */
package app.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public class DropSupport {
  /** DropTargetDragEvent, once DragTransferHelper has loaded it. */
  static Class dragEventClass;

  private static final DataFlavor[] FLAVORS = {
      new DataFlavor(NodeRealizer.class, "Node Realizer"), DataFlavor.stringFlavor};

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
