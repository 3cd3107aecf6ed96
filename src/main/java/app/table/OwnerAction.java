/*
 * A named Swing action that, when performed, makes its ActionHost apply with byte 0 to the target
 * resolved from the event.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OwnerAction extends AbstractAction {
   private final ActionHost owner;

   OwnerAction(ActionHost owner, String name) {
      super(name);
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.execute((byte)0, this.owner.resolve(event));
   }
}
