/*
 * Lets nodes shown in a JTree be moved by drag and drop. createTransferable wraps the selected
 * tree paths, and importData reads them back, keeps the path ends that are graph nodes and asks
 * the owning HierarchyManager to collect them into the resolved target. After any accepted drop,
 * refreshAll calls uninstallModes on the owner's graph and on the graph of every node the owner
 * reports. Only moves are offered.
 */
package app.hierarchy.view;

import app.graph.BaseGraph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.table.Graph2D;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * <code>TransferHandler</code> to move graph nodes by drag and drop
 * within a JTree.
 */
public class TreeTransferHandler extends TransferHandler {
  private HierarchyManager owner;
  /**
   * Creates a new instance of TreeTransferHandler
   */
  public TreeTransferHandler(final HierarchyManager owner) {
    this.owner = owner;
  }

  protected Transferable createTransferable(final JComponent c) {
    TreePath[] nodes = ((JTree) c).getSelectionPaths();
    return new SelectionTransferable(nodes);
  }

  public int getSourceActions(final JComponent c) {
    return MOVE;
  }

  public boolean importData(JComponent comp, Transferable t) {
    if (canImport(comp, t.getTransferDataFlavors())) {
      try {
        // Exceptions from reading the data are swallowed, so importData returns false.
        TreePath[] nodes = (TreePath[]) t.getTransferData(SelectionTransferable.FLAVOR);
        // The drop target is the tree's current selection, not a drop location; with no selection
        // nothing is moved, but the graphs are still refreshed and true is returned.
        TreePath target = ((JTree) comp).getSelectionPath();
        if (target != null) {
          NodeList nodeList = new NodeList();
          for (int i = 0; i < nodes.length; i++) {
            Object node = nodes[i].getLastPathComponent();
            if (node instanceof Node2) {
              nodeList.add(node);
            }
          }
          Object targetNode = target.getLastPathComponent();
          if (targetNode instanceof Node2) {
            Node2 targetFolder = (Node2) targetNode;
            // A plain node target is replaced by its parent node; when that is null, targetNode
            // becomes the node's graph, which lets the BaseGraph check below collect with a null
            // target.
            if (owner.isNormalNode(targetFolder)) {
              Node2 candidate = owner.getParentNode(targetFolder);
              if (candidate == null) {
                targetNode = targetFolder.getGraph();
              } else {
                targetFolder = candidate;
              }
            }
            // Nodes are collected into the target only when the owner reports it as a group node
            // or a folder node.
            if(owner.isGroupNode(targetFolder) || owner.isFolderNode(targetFolder)) {
              owner.collect(nodeList, targetFolder);
            }
          }
          // the target may also have been replaced by the folder's graph above
          if (targetNode instanceof BaseGraph) {
            owner.collect(nodeList, null);
          }
        }
        refreshAll();
        return true;
      } catch (UnsupportedFlavorException ufe) {

      } catch (java.io.IOException ioe) {

      }
    }
    return false;
  }

  private void refreshAll() {
    Graph2D graph = owner.getGraph();
    graph.uninstallModes();
    // Nested graphs are reached through every node the owner returns for the root graph with the
    // flag set to true.
    NodeCursor i = owner.getFolderNodes(owner.getGraph(), true).nodes();
    while (i.ok()) {
      Node2 node = i.node();
      graph = owner.getInnerGraph(node);
      graph.uninstallModes();
      i.next();
    }
  }

  public boolean canImport(JComponent c, DataFlavor[] flavors) {
    for (int i = 0; i < flavors.length; i++) {
      if (SelectionTransferable.FLAVOR.equals(flavors[i])) {
        return true;
      }
    }
    return false;
  }
}
