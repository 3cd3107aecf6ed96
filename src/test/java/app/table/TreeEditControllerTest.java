/*
 * Drives in-place node editing through the real Swing event path. A double click on a node opens a
 * text field on the view's editor pane, sized to the node and showing the node's map value.
 * Stopping the edit, a press on empty space, or focus moving elsewhere writes the text back into
 * the map; cancelling discards it. Each way out takes the field off the pane. Painting is checked
 * by reading pixels from an off-screen render. The test is skipped without a display.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import app.graph.Node2;
import app.graph.NodeDataMap;
import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

class TreeEditControllerTest {
  /**
   * A cell editor over a single JTextField. It loads the node's value into the field each time an
   * edit starts and returns that same field as the editing component.
   */
  static class TextEditor extends DefaultCellEditor implements NodeCellEditor {
    TextEditor() {
      super(new JTextField());
    }

    public JComponent getNodeCellEditorComponent(GraphViewport view, NodeRealizer r, Object value, boolean selected) {
      ((JTextField) getComponent()).setText(String.valueOf(value));
      return (JComponent) getComponent();
    }
  }

  /**
   * Paints the view into a fresh 200 by 100 RGB image and returns one pixel. This shows what is
   * visible at a point without showing the frame on screen.
   */
  static int pixel(GraphViewport view, int x, int y) {
    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D gfx = img.createGraphics();
    gfx.setClip(0, 0, 200, 100);
    view.paint(gfx);
    return img.getRGB(x, y);
  }

  @Test
  void editsANodeValueInPlace() {
    assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
    Graph2D g = new Graph2D();
    // The click point (50,50) must fall on this 40 by 20 node for the double click to start an
    // edit.
    Node2 n = g.createNode(50, 50, 40, 20, "");
    GraphViewport view = new GraphViewport(g);
    // A second focusable component in the same window, used as the target when focus leaves the
    // edit.
    JTextField elsewhere = new JTextField();
    JFrame frame = new JFrame();
    frame.add(view, BorderLayout.CENTER);
    frame.add(elsewhere, BorderLayout.SOUTH);
    view.setSize(200, 100);
    NodeDataMap values = g.createNodeMap();
    values.set(n, "old");
    TextEditor editor = new TextEditor();
    JTextField field = (JTextField) editor.getComponent();
    // The controller writes finished edits into the values map, not into the node's label.
    TreeEditController ctrl = new TreeEditController(editor, values);
    view.addInputMode(ctrl);
    try {
      // a single click does nothing, a double click on the node starts the edit
      view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, 50, 50, 1, false, MouseEvent.BUTTON1));
      assertFalse(ctrl.isEditing());
      view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, 50, 50, 2, false, MouseEvent.BUTTON1));
      assertSame(n, ctrl.getEditingCell());
      // While editing, the field is a child of the view's editor pane, and its bounds match the
      // node's 40 by 20 size.
      assertSame(view.getEditorPane(), field.getParent());
      assertEquals(new java.awt.Rectangle(0, 0, 40, 20), field.getBounds());
      assertEquals("old", field.getText());
      // At (63,52) the field's background covers the node while the edit is open. After stopping,
      // the node's own fill colour shows there again.
      assertEquals(field.getBackground().getRGB(), pixel(view, 63, 52));
      field.setText("new");
      assertTrue(ctrl.stopEditing());
      assertEquals("new", values.get(n));
      // Stopping the edit empties the editor pane.
      assertEquals(0, view.getEditorPane().getComponentCount());
      assertEquals(g.getNodeRealizer(n).getFillColor().getRGB(), pixel(view, 63, 52));

      // editNode opens an edit directly, without a mouse event.
      ctrl.editNode(n, null);
      field.setText("dropped");
      ctrl.cancelEditing();
      assertFalse(ctrl.isEditing());
      assertEquals("new", values.get(n));
      // Cancelling both keeps the old value and detaches the field.
      assertNull(field.getParent());

      // a press on empty space ends the edit and keeps the text
      ctrl.editNode(n, null);
      field.setText("pressed");
      // (150,90) lies outside the node, so this press lands on empty view space.
      view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 150, 90, 1, false, MouseEvent.BUTTON1));
      assertFalse(ctrl.isEditing());
      assertEquals("pressed", values.get(n));

      // focus moving to another component of the window ends it too
      ctrl.editNode(n, null);
      field.setText("focus");
      KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      PropertyChangeListener[] watchers = kfm.getPropertyChangeListeners("permanentFocusOwner");
      // The controller's focus watcher is expected to be the most recently added listener for the
      // permanent focus owner.
      PropertyChangeListener watcher = watchers[watchers.length - 1];
      assertTrue(watcher instanceof FocusWatcher);
      // The focus change is delivered to the watcher by hand, because moving real focus needs the
      // window to be shown and focused.
      watcher.propertyChange(new PropertyChangeEvent(kfm, "permanentFocusOwner", null, elsewhere));
      assertFalse(ctrl.isEditing());
      assertEquals("focus", values.get(n));
      // Ending the edit removes the watcher, so exactly one listener is gone.
      assertEquals(watchers.length - 1, kfm.getPropertyChangeListeners("permanentFocusOwner").length);
    } finally {
      // The frame is disposed even when an assertion fails, which releases its native resources.
      frame.dispose();
    }
  }
}
