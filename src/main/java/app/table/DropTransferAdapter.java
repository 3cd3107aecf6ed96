/*
 * A drop handler that never ignores a drag, accepts drags and drops whose data flavors DropSupport
 * supports, and turns the transferable into data through its owning DropSupport.
 */
package app.table;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

final class DropTransferAdapter extends DragTransferHelper {
   private final DropSupport owner;

   private DropTransferAdapter(DropSupport owner) {
      this.owner = owner;
   }

   public boolean isDragIgnored(DropTargetDragEvent event) {
      return false;
   }

   public boolean isDragAccepted(DropTargetDragEvent event) {
      return DropSupport.acceptsDrag(event, DropSupport.getDataFlavors());
   }

   public boolean isDropAccepted(DropTargetDropEvent event) {
      return DropSupport.acceptsDrop(event, DropSupport.getDataFlavors());
   }

   protected Object convertTransferable(Transferable transferable) {
      return this.owner.readTransferable(transferable);
   }

   /**
    * The accessor is not kept; this constructor only forwards to the private one.
    */
   DropTransferAdapter(DropSupport owner, DropSupportAccessor accessor) {
      this(owner);
   }
}
