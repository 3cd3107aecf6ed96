/*
 * An input mode that edits a node's value in place with a Swing cell editor. The editor for a node
 * comes from a DataMap, and values are read from and written to a NodeDataMap. A double click on a
 * node starts editing: the editor component joins the editor pane, is drawn through an overlay
 * drawable, and a child Highlighter receives mouse events while the edit lasts. A press on another
 * node, or permanent focus moving elsewhere in the same root window, stops the edit, or cancels it
 * if the editor refuses to stop. Committing or disposing removes the component and listeners and
 * reactivates the parent mode.
 */
package app.table;

import app.base.DataMap;
import app.graph.Node2;
import app.graph.NodeDataMap;
import app.util.DataProviders;

import java.applet.Applet;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;

public class TreeEditController extends InputMode
{
  
  private OverlayItem overlay;
 
  private final DataMap dataMap;
  private final NodeDataMap valueStore;
  private NodeCellEditor editor;
  private NodeRealizer editingCell;
  private JComponent editorComponent;
  /**
   * A single listener instance, so the object added in startEditing is the one removed in
   * commitEdit and disposeEditor.
   */
  private final CellEditorListener editorListener = new NodeEditorListener(this);
  private Highlighter highlighter;
  private PropertyChangeListener focusListener;
  private static final long serialVersion = BitWord.of(-8793429674248359582L, -4591819330591213356L, null).mix(25222120254139L);
  

  public TreeEditController(NodeCellEditor editor, NodeDataMap values)
  {
    // Every node gets the same editor.
    this(DataProviders.constant(editor), values);
  }

 
  public TreeEditController(DataMap editors, NodeDataMap values)
  {
    this.dataMap = editors;
    this.valueStore = values;
    
  }

  
  /**
   * Returns false when the node has no editor, a running edit refuses to stop, or the editor
   * rejects the event; a null event skips the isCellEditable check. A click that starts editing
   * (500 is MouseEvent.MOUSE_CLICKED) is passed on to the new highlighter.
   */
  public boolean editNode(Node2 node, EventObject event)
  {
    if (this.hasEditor(node) && (!this.isEditing() || this.stopEditing()))
    {
      NodeRealizer realizer = this.getGraph().getNodeRealizer(node);
      NodeCellEditor cellEditor = this.findEditor(node);
      if (cellEditor == null || event != null && !cellEditor.isCellEditable(event))
      {
        return false;
      }
      else
      {
        this.startEditing(realizer, cellEditor);
        if (event instanceof MouseEvent && ((MouseEvent)event).getID() == 500 && this.highlighter != null && this.isEditing())
        {
          this.highlighter.mouseClicked((MouseEvent)event);
        }

        return true;
      }
    }
    else
    {
      return false;
    }
  }

  
  public boolean hasEditor(Node2 node)
  {
    return this.findEditor(node) != null;
  }

  
  /**
   * With no edit running, only a double click on a node starts one. During an edit, the focus
   * owner is checked first, then a press (501 is MOUSE_PRESSED) on empty space or on a different
   * node ends the edit.
   */
  private void routeMouse(MouseEvent event)
  {
    boolean strict = NodeRealizer.strict;
    if (!this.isEditing())
    {
      if (!this.isDoubleClick(event))
      {
        return;
      }

      HitList hits = this.hitTest(event);
      if (hits.getHitNode() == null)
      {
        return;
      }

      this.editNode(hits.getHitNode(), event);
      if (!strict)
      {
        return;
      }
    }

    this.checkFocusTarget(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
    if (this.isEditing() && event.getID() == 501)
    {
      Node2 node = this.hitTest(event).getHitNode();
      if (node == null || node != this.editingCell.getNode())
      {
        if (!this.stopEditing())
        {
          this.cancelEditing();
        }
      }
    }

  }

  
  public Object getValue(Node2 node)
  {
    return this.valueStore.get(node);
  }

  
  public void setValue(Node2 node, Object value)
  {
    this.valueStore.set(node, value);
  }

  
  protected boolean isDoubleClick(MouseEvent event)
  {
    return event.getID() == 500 && event.getClickCount() == 2;
  }

  
  public NodeCellEditor findEditor(Node2 node)
  {
    // A null map and a value that is not a NodeCellEditor both mean the node has no editor.
    Object value = this.dataMap != null ? this.dataMap.get(node) : null;
    return value instanceof NodeCellEditor ? (NodeCellEditor)value : null;
  }

  
  public boolean isEditing()
  {
    return this.editor != null;
  }

 
  public void startEditing(NodeRealizer realizer, NodeCellEditor cellEditor)
  {
    // A running edit is stopped, or cancelled if it refuses; if it is still running after that,
    // the new request is ignored.
    if (this.isEditing() && !this.stopEditing())
    {
      this.cancelEditing();
    }

    if (!this.isEditing())
    {
      this.editor = cellEditor;
      this.editingCell = realizer;
      cellEditor.addCellEditorListener(this.editorListener);
      // The component gets the node's current stored value and the realizer's selection state.
      this.installEditor(cellEditor.getNodeCellEditorComponent(this.view, realizer, this.getValue(realizer.getNode()), realizer.isSelected()), realizer);
    }
  }

 
  public NodeCellEditor getEditor()
  {
    return this.editor;
  }

 
  public Node2 getEditingCell()
  {
    return this.editingCell != null ? this.editingCell.getNode() : null;
  }

 
  public void cancelEditing()
  {
    if (this.editor != null)
    {
      this.editor.cancelCellEditing();
    }

  }

  
  public boolean stopEditing()
  {
    // Reports success when no edit is running.
    return this.editor != null ? this.editor.stopCellEditing() : true;
  }

  
  /**
   * Unlike commitEdit, leaves the stored value unchanged.
   */
  protected void disposeEditor()
  {
    if (this.editor != null)
    {
      this.editor.removeCellEditorListener(this.editorListener);
      this.uninstallEditor();
      this.editor = null;
      this.reactivateParent();
    }

  }

  
  protected void commitEdit()
  {
    if (this.editor != null)
    {
      // The value is written before the editor is released, while editingCell still names the
      // node.
      this.setValue(this.editingCell.getNode(), this.editor.getCellEditorValue());
      this.editor.removeCellEditorListener(this.editorListener);
      this.uninstallEditor();
      this.editor = null;
      this.reactivateParent();
    }

  }

  
  

  public void mouseMoved(MouseEvent e)
  {
    if (this.highlighter != null)
    {
      this.highlighter.mouseMoved(e);
    }

  }

  private void checkFocusLoss(MouseEvent event)
  {
    if (event.getID() == 501)
    {
      Node2 node = this.hitTest(event).getHitNode();
      if (node == null || node != this.editingCell.getNode())
      {
        if (!this.stopEditing())
        {
          this.cancelEditing();
        }
      }
    }

  }

  public void mouseReleased(MouseEvent event)
  {
    boolean strict = NodeRealizer.strict;
    // A highlighter exists only while editing, so the event goes to it and focus loss is checked;
    // without one the event is routed to possibly start an edit. The drag, press and click
    // handlers below follow the same pattern.
    if (this.highlighter != null)
    {
      this.highlighter.mouseReleased(event);
      this.checkFocusLoss(event);
      if (!strict)
      {
        return;
      }
    }

    this.routeMouse(event);
  }

  public void mouseDragged(MouseEvent event)
  {
    boolean strict = NodeRealizer.strict;
    if (this.highlighter != null)
    {
      this.highlighter.mouseDragged(event);
      this.checkFocusLoss(event);
      if (!strict)
      {
        return;
      }
    }

    this.routeMouse(event);
  }

   public void mousePressed(MouseEvent event)
  {
    boolean strict = NodeRealizer.strict;
    if (this.highlighter != null)
    {
      this.highlighter.mousePressed(event);
      this.checkFocusLoss(event);
      if (!strict)
      {
        return;
      }
    }

    this.routeMouse(event);
  }

   public void mouseClicked(MouseEvent event)
  {
    boolean strict = NodeRealizer.strict;
    if (this.highlighter != null)
    {
      this.highlighter.mouseClicked(event);
      this.checkFocusLoss(event);
      if (!strict)
      {
        return;
      }
    }

    this.routeMouse(event);
  }

  
  protected void installEditor(final JComponent component, NodeRealizer realizer)
  {
    long var5 = 0x3c15c145b7baL ^ serialVersion;
    // Tab focus moves from the editor to the canvas unless the component already names a next
    // focus target.
    if (component.getNextFocusableComponent() == null)
    {
      component.setNextFocusableComponent(this.view.getCanvasComponent());
    }

    this.view.getEditorPane().add(component);
    this.editorComponent = component;
    Highlighter highlighter = new Highlighter();
    this.setChild(highlighter, null, null, null);
    this.highlighter = highlighter;
    // The component is laid out at the origin; the translation to the node's position is given to
    // the highlighter and the overlay instead.
    AffineTransform transform = AffineTransform.getTranslateInstance(realizer.getX(), realizer.getY());
    highlighter.setTarget(component, transform);
    this.overlay = new OverlayItem(this.view, component, transform);
    this.view.addDrawable(this.overlay);
    component.setBounds(0, 0, (int)realizer.getWidth(), (int)realizer.getHeight());
    component.validate();
    component.requestFocusInWindow();
    component.repaint();
    // The focus listener is registered once and removed in uninstallEditor.
    if (this.focusListener == null)
    {
      final KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      this.focusListener = new FocusWatcher(this, focusManager);
      focusManager.addPropertyChangeListener("permanentFocusOwner", this.focusListener);
    }

  }

  
  protected void uninstallEditor()
  {
    long var3 = 0x7d61fe75eac0L ^ serialVersion;
    if (this.focusListener != null)
    {
      KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", this.focusListener);
      this.focusListener = null;
    }

    if (this.editorComponent != null)
    {
      this.highlighter.dispose();
      this.view.getEditorPane().remove(this.editorComponent);
      this.view.removeDrawable(this.overlay);
      this.view.getCanvasComponent().repaint();
      this.highlighter = null;
    }

    this.editorComponent = null;
  }

  
  /**
   * Walks up from the focused component. Focus inside the editor pane keeps the edit, as does a
   * null focus owner. On reaching a top-level Window or a parentless Applet, editing continues if
   * it is not this view's root; if it is, the edit is stopped, or cancelled when it refuses.
   */
  private void checkFocusTarget(Component focusOwner)
  {
    boolean strict = NodeRealizer.strict;
    if (!this.isEditing())
    {
      return;
    }

    Component component = focusOwner;
    while (component != null)
    {
      if (component == this.view.getEditorPane())
      {
        return;
      }

      if (component instanceof Window || component instanceof Applet && component.getParent() == null)
      {
        if (component != SwingUtilities.getRoot(this.view) || this.stopEditing())
        {
          return;
        }

        this.cancelEditing();
        if (!strict)
        {
          return;
        }
      }

      component = component.getParent();
      if (strict)
      {
        break;
      }
    }
  }

  static void notifyFocus(TreeEditController controller, Component focusOwner)
  {
    controller.checkFocusTarget(focusOwner);
  }

}
