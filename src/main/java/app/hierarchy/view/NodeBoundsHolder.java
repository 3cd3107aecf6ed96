/*
 * Gives one GroupRealizer auto-bounds support by forwarding bounds and insets queries to the
 * LayoutBounds the realizer keeps, and by switching the realizer's auto-bounds flag. Turning auto
 * bounds on for an expanded node with children first records how far the node overflows the layout
 * bounds on each side. It then stores the flag and reapplies the layout.
 */
package app.hierarchy.view;

import app.geom.Insets;
import app.graph.Node2;

import java.awt.geom.Rectangle2D;

final class NodeBoundsHolder implements AutoBoundsSupport {

    final GroupRealizer node;

    public NodeBoundsHolder(GroupRealizer node) {
        this.node = node;
    }

    public void setAutoBoundsEnabled(boolean flag) {
        int flow = HierarchyManager.flowGuard;
        // Only a switch from off to on does more than store the flag.
        if (!GroupRealizer.autoBoundsFlag(node) && flag) {
            LayoutBounds layoutbounds = GroupRealizer.layoutHolder(node).layoutBounds;
            if (!node.isCollapsed() && !isEmptyGroup() && layoutbounds != null) {
                // Record how far the node sticks out of its layout bounds on each side
                Rectangle2D bounds = layoutbounds.getBounds(node);
                double maxX = bounds.getX() + bounds.getWidth();
                double maxY = bounds.getY() + bounds.getHeight();
                // Each side records the overflow past the layout bounds, or zero when the node
                // lies inside: bounds ending at x 100 with the node reaching 130 record 30 on the
                // right.
                GroupRealizer.setRightOverflow(node, GroupRealizer.xOf(node) + GroupRealizer.widthOf(node) > maxX ? GroupRealizer.xOf(node) + GroupRealizer.widthOf(node) - maxX : 0.0D);
                GroupRealizer.setTopOverflow(node, GroupRealizer.yOf(node) < bounds.getY() ? bounds.getY() - GroupRealizer.yOf(node) : 0.0D);
                GroupRealizer.setBottomOverflow(node, GroupRealizer.yOf(node) + GroupRealizer.heightOf(node) > maxY ? GroupRealizer.yOf(node) + GroupRealizer.heightOf(node) - maxY : 0.0D);
                GroupRealizer.setLeftOverflow(node, GroupRealizer.xOf(node) < bounds.getX() ? bounds.getX() - GroupRealizer.xOf(node) : 0.0D);
                // The flag is stored before applyLayout, so the layout runs with the new flag
                // already set.
                GroupRealizer.storeAutoBoundsFlag(node, flag);
                layoutbounds.applyLayout(node);
                if (flow == 0) return;
            }
            // Collapsed or childless nodes, and nodes without layout bounds, only get the flag; no
            // overflow is recorded and no layout is applied.
            GroupRealizer.storeAutoBoundsFlag(node, flag);
            if (flow == 0) return;
        }
        GroupRealizer.storeAutoBoundsFlag(node, flag);
    }

    /**
     * A collapsed node never reports auto bounds as enabled, even when its flag is set.
     */
    public boolean isAutoBoundsEnabled() {
        return node.isAutoBoundsActive() && !node.isCollapsed();
    }

    public Rectangle2D getAutoBounds() {
        LayoutBounds layoutbounds = GroupRealizer.layoutHolder(node).layoutBounds;
        if (layoutbounds != null) {
            return layoutbounds.getBounds(node);
        } else {
            // Without layout bounds, the result is the node's own bounds added to an empty
            // rectangle.
            Rectangle2D.Double empty = new Rectangle2D.Double(0D, 0D, -1D, -1D);
            node.addBoundsTo(empty);
            return empty;
        }
    }

    public void setAutoBoundsInsets(Insets insets) {
        node.setBorderInsets(insets);
    }

    public Insets getAutoBoundsInsets() {
        LayoutBounds layoutbounds = GroupRealizer.layoutHolder(node).layoutBounds;
        if (layoutbounds != null) return layoutbounds.getInsets(node);
        else return new Insets(0.0D, 0.0D, 0.0D, 0.0D);
    }

    /**
     * True when the node has no graph node, its graph has no HierarchyManager, or the state lists no
     * children for it.
     */
    private boolean isEmptyGroup() {
        Node2 graphNode = node.getNode();
        if (graphNode == null) {
            return true;
        }
        HierarchyManager hierarchy = getHierarchy();
        return hierarchy == null || !hierarchy.children(graphNode).ok();
    }

    private HierarchyManager getHierarchy() {
        Node2 graphNode = node.getNode();
        if (graphNode == null) {
            return null;
        } else {
            return HierarchyManager.forGraph(graphNode.getGraph());
        }
    }
}
