/*
 * Map view from a node to the minimum size in its realizer's size constraints, or a shared 0 x 0
 * size when the realizer has none.
 */
package app.hierarchy.view;

import app.data.MapAdapter;
import app.geom.Size;
import app.graph.Node2;
import app.table.Graph2D;
import app.hierarchy.SizeConstraints;

public class SizeMap extends MapAdapter {

    private final Graph2D owner;
    private Size defaultSize;


    public SizeMap(Graph2D owner) {
        defaultSize = new Size(0.0D, 0.0D);
        this.owner = owner;
    }

    /**
     * The key is cast to Node2 and its realizer is taken from the owner graph.
     */
    public Object get(Object node2) {
        SizeConstraints s = owner.getNodeRealizer((Node2) node2).getSizeConstraints();
        if (s != null) {
            return s.getMinimumSize();
        } else {
            return defaultSize;
        }
    }
}
