/*
 * A sweep event for a node at a coordinate that marks an interval opening or closing, with an
 * extent and a priority.
 */
package app.table;

import app.base.Comparisons;
import app.graph.Node2;

class SweepEvent implements Comparable {
    final boolean opening;
    final double extent;
    final double priority;
    final double coordinate;
    final Node2 node;

    public SweepEvent(double coordinate, Node2 node, boolean opening, double extent, double priority) {
        this.coordinate = coordinate;
        this.node = node;
        this.opening = opening;
        this.extent = extent;
        this.priority = priority;
    }

    /**
     * Events are ordered by coordinate, and at the same coordinate closing events come before
     * opening ones. Extent, priority and node never affect the order.
     */
    public int compareTo(Object associated) {
        SweepEvent other = (SweepEvent)associated;
        int n = Comparisons.compare(coordinate, other.coordinate);
        if (n != 0) return n;
        if (opening != other.opening) {
            return opening ? 1 : -1;
        }
        return 0;
    }
}
