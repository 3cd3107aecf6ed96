/*
 * Tells an in-place edit where the permanent focus went, so that the edit can end when the focus
 * leaves the editor for another part of the same window.
 */
package app.table;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class FocusWatcher implements PropertyChangeListener {
  private final TreeEditController controller;
  private final KeyboardFocusManager focusManager;

  FocusWatcher(TreeEditController controller, KeyboardFocusManager focusManager) {
    this.controller = controller;
    this.focusManager = focusManager;
  }

  /**
   * Only events of the watched focus manager count.
   */
  public void propertyChange(PropertyChangeEvent event) {
    if (event.getSource() == focusManager) {
      TreeEditController.notifyFocus(controller, (Component) event.getNewValue());
    }
  }
}
