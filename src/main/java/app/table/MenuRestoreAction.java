/*
 * Deselects a menu launcher after its menu closed, if this is still the launcher's pending task.
 */
package app.table;

class MenuRestoreAction implements Runnable {
  private final PopupMenuHandler handler;

  MenuRestoreAction(PopupMenuHandler handler) {
    this.handler = handler;
  }

  public void run() {
    MenuLauncher launcher = PopupMenuHandler.getOwner(handler);
    if (MenuLauncher.getPendingTask(launcher) == this) {
      MenuLauncher.setPendingAction(launcher, null);
      launcher.setSelected(false);
    }
  }
}
