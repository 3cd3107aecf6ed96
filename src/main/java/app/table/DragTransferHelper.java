/*
 * Base class for drop handlers: it extracts the Transferable from drag and drop events and passes
 * it to convertTransferable. For drag events, getTransferable is looked up by reflection once,
 * when the class loads, and then invoked for each event.
 */
package app.table;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.lang.reflect.Method;

abstract class DragTransferHelper implements DropHandler {
   static final Method transferableMethod;
   private static final long lookupKey = BitWord.of(-917641056537417512L, -5713181589494402120L, null).mix(63057546005628L);

   static {
      transferableMethod = lookupTransferableMethod();
   }

   public Object getDragData(DropTargetDragEvent event) {
      return this.convertTransferable(this.getDragTransferable(event));
   }

   public Object getDropData(DropTargetDropEvent event) {
      return this.convertTransferable(event.getTransferable());
   }

   protected abstract Object convertTransferable(Transferable transferable);

   /**
    * Any failure, whether the method is missing or the call throws, yields null, and
    * convertTransferable then receives that null.
    */
   Transferable getDragTransferable(DropTargetDragEvent event) {
      try {
         if (transferableMethod != null) {
            return (Transferable)transferableMethod.invoke(event);
         }
      } catch (Throwable e) {
      }

      return null;
   }

   // Resolves DropTargetDragEvent.getTransferable() reflectively; null if unavailable
   private static Method lookupTransferableMethod() {
      long keyInfo = lookupKey ^ 0x6f50e751d26eL;

      try {
         Class eventClass;
         // The loaded class is cached in DropSupport.dragEventClass, so later lookups reuse it.
         if (DropSupport.dragEventClass == null) {
            eventClass = DropSupport.dragEventClass = DropSupport.loadClass("java.awt.dnd.DropTargetDragEvent");
         } else {
            eventClass = DropSupport.dragEventClass;
         }

         return eventClass.getMethod("getTransferable");
      } catch (Throwable e) {
         return null;
      }
   }
}
