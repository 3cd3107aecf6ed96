/*
 * Decides about drags and drops over a view and extracts their data.
 */
package app.table;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

interface DropHandler {
  boolean isDragIgnored(DropTargetDragEvent event);

  boolean isDragAccepted(DropTargetDragEvent event);

  boolean isDropAccepted(DropTargetDropEvent event);

  Object getDragData(DropTargetDragEvent event);

  Object getDropData(DropTargetDropEvent event);
}
