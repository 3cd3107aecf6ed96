/*
 * A toggle button that opens its popup menu below itself when it gets selected. When the menu
 * closes, a restore task is queued that deselects the button after the closing event is done,
 * unless the menu opened again in between (which clears the pending task).
 */
package app.table;

import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

public class MenuLauncher extends JToggleButton {
  private final JPopupMenu menu;
  private Runnable pendingAction;

  public MenuLauncher(String text, JPopupMenu menu) {
    super(text);
    this.menu = menu;
    addActionListener(e -> {
      if (isSelected()) {
        menu.addPopupMenuListener(new PopupMenuHandler(this));
        menu.show(this, 0, getHeight());
      }
    });
  }

  static void setPendingAction(MenuLauncher launcher, Runnable action) {
    launcher.pendingAction = action;
  }

  static Runnable getPendingTask(MenuLauncher launcher) {
    return launcher.pendingAction;
  }
}
