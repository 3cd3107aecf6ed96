/*
 * The scratch objects of one thread (Scratch.get()).
 */
package app.table;

import java.awt.geom.Rectangle2D;

final class ScratchBuffer {
  final Rectangle2D.Double rect = new Rectangle2D.Double();
}
