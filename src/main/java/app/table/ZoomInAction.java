/*
 * A Swing action that doubles the owner panel's zoom level each time it fires, so 1 becomes 2,
 * then 4.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ZoomInAction extends AbstractAction {
   private final ZoomPanel owner;

   ZoomInAction(ZoomPanel owner, String name) {
      super(name);
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.setZoomLevel(this.owner.getZoomLevel() * 2);
   }
}
