/*
 * A named Swing action that, when performed, makes its ActionHost apply with byte 0 to the target
 * resolved from the event.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OwnerAction extends AbstractAction {
   private final ActionHost owner;

   OwnerAction(ActionHost var1, String var2) {
      super(var2);
      this.owner = var1;
   }

   public void actionPerformed(ActionEvent var1) {
      this.owner.execute((byte)0, this.owner.resolve(var1));
   }
}
