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
  

  public TreeEditController(NodeCellEditor var1, NodeDataMap var2)
  {
    // Every node gets the same editor.
    this(DataProviders.constant(var1), var2);
  }

 
  public TreeEditController(DataMap var1, NodeDataMap var2)
  {
    this.dataMap = var1;
    this.valueStore = var2;
    
  }

  
  /**
   * Returns false when the node has no editor, a running edit refuses to stop, or the editor
   * rejects the event; a null event skips the isCellEditable check. A click that starts editing
   * (500 is MouseEvent.MOUSE_CLICKED) is passed on to the new highlighter.
   */
  public boolean editNode(Node2 var1, EventObject var2)
  {
    if (this.hasEditor(var1) && (!this.isEditing() || this.stopEditing()))
    {
      NodeRealizer var3 = this.getGraph().getNodeRealizer(var1);
      NodeCellEditor var4 = this.findEditor(var1);
      if (var4 == null || var2 != null && !var4.isCellEditable(var2))
      {
        return false;
      }
      else
      {
        this.startEditing(var3, var4);
        if (var2 instanceof MouseEvent && ((MouseEvent)var2).getID() == 500 && this.highlighter != null && this.isEditing())
        {
          this.highlighter.mouseClicked((MouseEvent)var2);
        }

        return true;
      }
    }
    else
    {
      return false;
    }
  }

  
  public boolean hasEditor(Node2 var1)
  {
    return this.findEditor(var1) != null;
  }

  
  /**
   * With no edit running, only a double click on a node starts one. During an edit, the focus
   * owner is checked first, then a press (501 is MOUSE_PRESSED) on empty space or on a different
   * node ends the edit.
   */
  private void routeMouse(MouseEvent var1)
  {
    boolean var5 = NodeRealizer.strict;
    if (!this.isEditing())
    {
      if (!this.isDoubleClick(var1))
      {
        return;
      }

      HitList var2 = this.hitTest(var1);
      if (var2.getHitNode() == null)
      {
        return;
      }

      this.editNode(var2.getHitNode(), var1);
      if (!var5)
      {
        return;
      }
    }

    this.checkFocusTarget(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
    if (this.isEditing() && var1.getID() == 501)
    {
      Node2 node = this.hitTest(var1).getHitNode();
      if (node == null || node != this.editingCell.getNode())
      {
        if (!this.stopEditing())
        {
          this.cancelEditing();
        }
      }
    }

  }

  
  public Object getValue(Node2 var1)
  {
    return this.valueStore.get(var1);
  }

  
  public void setValue(Node2 var1, Object var2)
  {
    this.valueStore.set(var1, var2);
  }

  
  protected boolean isDoubleClick(MouseEvent var1)
  {
    return var1.getID() == 500 && var1.getClickCount() == 2;
  }

  
  public NodeCellEditor findEditor(Node2 var1)
  {
    // A null map and a value that is not a NodeCellEditor both mean the node has no editor.
    Object var2 = this.dataMap != null ? this.dataMap.get(var1) : null;
    return var2 instanceof NodeCellEditor ? (NodeCellEditor)var2 : null;
  }

  
  public boolean isEditing()
  {
    return this.editor != null;
  }

 
  public void startEditing(NodeRealizer var1, NodeCellEditor var2)
  {
    // A running edit is stopped, or cancelled if it refuses; if it is still running after that,
    // the new request is ignored.
    if (this.isEditing() && !this.stopEditing())
    {
      this.cancelEditing();
    }

    if (!this.isEditing())
    {
      this.editor = var2;
      this.editingCell = var1;
      var2.addCellEditorListener(this.editorListener);
      // The component gets the node's current stored value and the realizer's selection state.
      this.installEditor(var2.getNodeCellEditorComponent(this.view, var1, this.getValue(var1.getNode()), var1.isSelected()), var1);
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

  private void checkFocusLoss(MouseEvent var1)
  {
    if (var1.getID() == 501)
    {
      Node2 var2 = this.hitTest(var1).getHitNode();
      if (var2 == null || var2 != this.editingCell.getNode())
      {
        if (!this.stopEditing())
        {
          this.cancelEditing();
        }
      }
    }

  }

  public void mouseReleased(MouseEvent var1)
  {
    boolean var2 = NodeRealizer.strict;
    // A highlighter exists only while editing, so the event goes to it and focus loss is checked;
    // without one the event is routed to possibly start an edit. The drag, press and click
    // handlers below follow the same pattern.
    if (this.highlighter != null)
    {
      this.highlighter.mouseReleased(var1);
      this.checkFocusLoss(var1);
      if (!var2)
      {
        return;
      }
    }

    this.routeMouse(var1);
  }

  public void mouseDragged(MouseEvent var1)
  {
    boolean var2 = NodeRealizer.strict;
    if (this.highlighter != null)
    {
      this.highlighter.mouseDragged(var1);
      this.checkFocusLoss(var1);
      if (!var2)
      {
        return;
      }
    }

    this.routeMouse(var1);
  }

   public void mousePressed(MouseEvent var1)
  {
    boolean var2 = NodeRealizer.strict;
    if (this.highlighter != null)
    {
      this.highlighter.mousePressed(var1);
      this.checkFocusLoss(var1);
      if (!var2)
      {
        return;
      }
    }

    this.routeMouse(var1);
  }

   public void mouseClicked(MouseEvent var1)
  {
    boolean var2 = NodeRealizer.strict;
    if (this.highlighter != null)
    {
      this.highlighter.mouseClicked(var1);
      this.checkFocusLoss(var1);
      if (!var2)
      {
        return;
      }
    }

    this.routeMouse(var1);
  }

  
  protected void installEditor(final JComponent var1, NodeRealizer var2)
  {
    long var5 = 0x3c15c145b7baL ^ serialVersion;
    // Tab focus moves from the editor to the canvas unless the component already names a next
    // focus target.
    if (var1.getNextFocusableComponent() == null)
    {
      var1.setNextFocusableComponent(this.view.getCanvasComponent());
    }

    this.view.getEditorPane().add(var1);
    this.editorComponent = var1;
    Highlighter var4 = new Highlighter();
    this.setChild(var4, null, null, null);
    this.highlighter = var4;
    // The component is laid out at the origin; the translation to the node's position is given to
    // the highlighter and the overlay instead.
    AffineTransform var7 = AffineTransform.getTranslateInstance(var2.getX(), var2.getY());
    var4.setTarget(var1, var7);
    this.overlay = new OverlayItem(this.view, var1, var7);
    this.view.addDrawable(this.overlay);
    var1.setBounds(0, 0, (int)var2.getWidth(), (int)var2.getHeight());
    var1.validate();
    var1.requestFocusInWindow();
    var1.repaint();
    // The focus listener is registered once and removed in uninstallEditor.
    if (this.focusListener == null)
    {
      final KeyboardFocusManager var6 = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      this.focusListener = new FocusWatcher(this, var6);
      var6.addPropertyChangeListener("permanentFocusOwner", this.focusListener);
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
  private void checkFocusTarget(Component var1)
  {
    boolean var2 = NodeRealizer.strict;
    if (!this.isEditing())
    {
      return;
    }

    Component var3 = var1;
    while (var3 != null)
    {
      if (var3 == this.view.getEditorPane())
      {
        return;
      }

      if (var3 instanceof Window || var3 instanceof Applet && var3.getParent() == null)
      {
        if (var3 != SwingUtilities.getRoot(this.view) || this.stopEditing())
        {
          return;
        }

        this.cancelEditing();
        if (!var2)
        {
          return;
        }
      }

      var3 = var3.getParent();
      if (var2)
      {
        break;
      }
    }
  }

  static void notifyFocus(TreeEditController var0, Component var1)
  {
    var0.checkFocusTarget(var1);
  }

}
