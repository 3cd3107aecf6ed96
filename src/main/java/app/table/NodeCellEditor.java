/*
 * A CellEditor that supplies a component for editing a node's value inside a viewport.
 */
package app.table;

import javax.swing.CellEditor;
import javax.swing.JComponent;

public interface NodeCellEditor extends CellEditor {
   JComponent getNodeCellEditorComponent(GraphViewport view, NodeRealizer ctx, Object value, boolean isSelected);
}
