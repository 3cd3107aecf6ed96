/*
 * A node in a doubly linked chain of path segments. next and previous are set directly within the
 * package, and subclasses supply point transforms for double and float coordinate arrays.
 */
package app.table;

import java.awt.geom.AffineTransform;

abstract class ListNode implements PathSegments {
   ListNode next;
   ListNode previous;

   abstract int transformPoints(double[] coords, AffineTransform transform);

   abstract int transformFloatPoints(float[] coords, AffineTransform transform);

   public PathSegments getNext() {
      return this.next;
   }

   public PathSegments getPrevious() {
      return this.previous;
   }
}
