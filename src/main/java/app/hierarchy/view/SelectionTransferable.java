/*
 * The tree paths dragged in a hierarchy tree, offered in one flavour.
 */
package app.hierarchy.view;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.TreePath;

class SelectionTransferable implements Transferable {
  /**
   * The only flavour offered; its representation class is TreePath[], so a receiver asks for the
   * paths with it.
   */
  static final DataFlavor FLAVOR = new DataFlavor(TreePath[].class, "Tree paths");

  /**
   * Kept as given, not copied: getTransferData hands out this same array.
   */
  private final TreePath[] paths;

  SelectionTransferable(TreePath[] paths) {
    this.paths = paths;
  }

  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] {FLAVOR};
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return FLAVOR.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    // Any flavour not equal to FLAVOR throws here instead of returning the paths.
    if (!isDataFlavorSupported(flavor)) {
      throw new UnsupportedFlavorException(flavor);
    }
    return paths;
  }
}
