/*
 * Strategy that gives a node realizer's outer bounds and insets and reapplies its layout;
 * NodeBoundsHolder calls all three.
 */
package app.hierarchy.view;

import app.geom.Insets;
import app.table.NodeRealizer;

import java.awt.geom.Rectangle2D;

public interface LayoutBounds {

    public abstract Rectangle2D getBounds(NodeRealizer noderealizer);

    public abstract Insets getInsets(NodeRealizer noderealizer);

    public abstract void applyLayout(NodeRealizer noderealizer);
}
