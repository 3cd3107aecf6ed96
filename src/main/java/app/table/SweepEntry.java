/*
 * Pairs a node with a sweep coordinate so entries can be sorted along the sweep axis.
 */
package app.table;

import app.base.Comparisons;
import app.graph.Node2;

final class SweepEntry implements Comparable
  {
    final double coordinate;
    final Node2 node;

    
    SweepEntry(double coordinate, Node2 node)
     {
      this.coordinate = coordinate;
      this.node = node;
    }
    /**
     * Only the coordinate is compared, so entries with equal coordinates compare as 0 whatever
     * their nodes are.
     */
    public int compareTo(Object associated) {
      return Comparisons.compare(this.coordinate, ((SweepEntry)associated).coordinate);
    }


  
  public String toString()
  {
    return "SweepEntry{coordinate=" + this.coordinate + ", node=" + this.node + '}';
  }
}
