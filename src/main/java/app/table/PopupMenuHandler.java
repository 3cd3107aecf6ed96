/*
 * A one-shot popup listener: it clears the owner's pending action when the menu opens, and when
 * the menu closes it detaches itself and schedules the owner's pending task.
 */
package app.table;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuHandler implements PopupMenuListener {
   private final MenuLauncher owner;

   PopupMenuHandler(MenuLauncher owner) {
      this.owner = owner;
   }

   public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
   }

   public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
      MenuLauncher.setPendingAction(this.owner, null);
   }

   /**
    * After removing itself, the handler no longer reacts to this menu. invokeLater runs the
    * pending task, just set from a new MenuRestoreAction, after the current event has finished.
    */
   public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
      JPopupMenu source = (JPopupMenu)popupMenuEvent.getSource();
      source.removePopupMenuListener(this);
      MenuLauncher.setPendingAction(this.owner, new MenuRestoreAction(this));
      SwingUtilities.invokeLater(MenuLauncher.getPendingTask(this.owner));
   }

   static MenuLauncher getOwner(PopupMenuHandler handler) {
      return handler.owner;
   }
}
