/*
 * Orders GeneralPath objects by how close their flattened points come to a pivot, comparing the
 * two paths point by point. Both are flattened under the given transform with flatness 1.0, and at
 * the first step where PathSorter.distance differs, the nearer path sorts first. cur1 and cur2 are
 * buffers shared across calls, so one instance cannot serve two comparisons at once.
 */
package app.table;

import app.geom.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Comparator;

class PathComparator implements Comparator
{
  private final AffineTransform transform;
  private final double[] cur1;
  private final double[] cur2;
  private final Point pivot;
  private final PathSorter pathSorter;

  PathComparator(
      final PathSorter pathSorter,
      final AffineTransform transform,
      final double[] cur1,
      final double[] cur2,
      final Point pivot )
  {
    this.pathSorter = pathSorter;
    this.transform = transform;
    this.cur1 = cur1;
    this.cur2 = cur2;
    this.pivot = pivot;
  }

  public int compare( final Object o1, final Object o2 )
  {
    final GeneralPath p1 = ( GeneralPath ) o1;
    final GeneralPath p2 = ( GeneralPath ) o2;
    final PathIterator pi1 = p1.getPathIterator( transform, 1.0d );
    final PathIterator pi2 = p2.getPathIterator( transform, 1.0d );
    while ( !pi1.isDone( ) )
    {
      if ( NodeRealizer.alternateFlow )
      {
        break;
      }
      // If every compared point ties and p2 ends first, p1 is longer and sorts first; the check
      // after the loop makes a longer p2 sort first, and equal lengths return 0.
      if ( pi2.isDone( ) )
      {
        return -1;
      }

      pi1.currentSegment( cur1 );
      pi2.currentSegment( cur2 );

      final double dist1 = PathSorter.distance(
          pathSorter, cur1[0], cur1[1], pivot.x, pivot.y );
      final double dist2 = PathSorter.distance(
          pathSorter, cur2[0], cur2[1], pivot.x, pivot.y );

      if ( dist1 < dist2 )
      {
        return -1;
      }
      else if ( dist1 > dist2 )
      {
        return 1;
      }

      pi1.next( );
      pi2.next( );
    }

    if ( !pi2.isDone( ) )
    {
      return 1;
    }
    else
    {
      return 0;
    }
  }
}
