/*
 * Ends an in-place edit when its cell editor does: a stop commits the editor's value, a cancel
 * drops the editor and keeps the stored value.
 */
package app.table;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class NodeEditorListener implements CellEditorListener {
  private final TreeEditController controller;

  NodeEditorListener(TreeEditController controller) {
    this.controller = controller;
  }

  public void editingStopped(ChangeEvent e) {
    controller.commitEdit();
  }

  public void editingCanceled(ChangeEvent e) {
    controller.disposeEditor();
  }
}
