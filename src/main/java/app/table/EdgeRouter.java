/*
 * Splits an edge at a chosen point and routes it through a given node. startDrag hit-tests the
 * edge under the mouse, rejecting points inside its end nodes or ports, and hands it to a
 * RerouteHandle. rerouteEdge then works inside one graph update: it retargets the edge to the node
 * and creates a second edge from a copy of the path. It then divides bends and segment elements
 * between the two edges and, when active, drops bends that ended up inside the node. paintEdge and
 * computeBounds draw and measure the path together with its end realizers.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Node2;
import app.geom.AnchoredBox;
import app.geom.Interpolator;
import app.geom.Point;
import app.hierarchy.view.HierarchyManager;

class EdgeRouter {
    /**
     * User-data key whose value reassignEnd moves from the original inter-edge to the newly
     * created one.
     */
    private static final String TARGET_PORT_KEY = "HierarchyManager.InterEdgeData.TARGET_PORT";
    private boolean rerouteEnabled = true;
    /**
     * Gates the bend clean-up in refreshIfActive; false by default.
     */
    private boolean active;
    /**
     * Lazily filled cache for the class looked up in shouldRoute, shared by all instances.
     */
    static Class shapeChooserClass;

    RerouteHandle createHandle() {
        return new RerouteHandle(this, null);
    }

    /**
     * The edge from hitTestEdge is null when the press is off an edge or inside an end node; it is
     * passed on as is.
     */
    void startDrag(GraphViewport viewport, double mx, double my, Drawable handle) {
        Point anchor = new Point(mx, my);
        Edge edge = this.hitTestEdge(viewport, anchor);
        ((RerouteHandle)handle).start(viewport.getGraph(), edge, anchor);
    }

    /**
     * Draws a selected copy of the path on a temporary graph that holds the source realizer copy
     * and, unless the edge is a loop, the target one. For a loop, firstNode and lastNode are the
     * same node, so the copy stays a loop. All new nodes and edges go into tmp, not the live
     * graph.
     */
    protected void paintEdge(Graphics2D g, EdgePath path, Point anchor) {
        Graph2D tmp = new Graph2D();
        tmp.createNode(path.getSourceRealizer().createCopy());
        if (!path.getEdge().isSelfLoop()) {
            tmp.createNode(path.getTargetRealizer().createCopy());
        }

        EdgePath ghost = path.createCopy();
        tmp.createEdge(tmp.firstNode(), tmp.lastNode(), ghost);
        ghost.setSelected(true);
        ghost.paint(g);
    }

    /**
     * Unites the path with both end realizers, then floors the minimum and ceils the maximum so
     * the integer rectangle encloses the fractional box; x from 1.3 to 5.2 becomes x 1 with width
     * 5.
     */
    protected Rectangle computeBounds(EdgePath path, Point anchor) {
        Rectangle2D.Double box = new Rectangle2D.Double(0.0, 0.0, -1.0, -1.0);
        path.expandBounds(box);
        NodeRealizer realizer = path.getSourceRealizer();
        realizer.addBoundsTo(box);
        realizer = path.getTargetRealizer();
        realizer.addBoundsTo(box);
        int minX = (int)Math.floor(box.getX());
        int minY = (int)Math.floor(box.getY());
        int maxX = (int)Math.ceil(box.getX() + box.getWidth());
        int maxY = (int)Math.ceil(box.getY() + box.getHeight());
        return new Rectangle(minX, minY, maxX - minX, maxY - minY);
    }

    public boolean getRerouteEnabled() {
        return this.rerouteEnabled;
    }

    public void setRerouteEnabled(boolean val) {
        this.rerouteEnabled = val;
    }

    /**
     * Keeps an edge only if it belongs to the viewport's graph and the point lies outside both
     * ends. Each end is tested against its port info when there is one, otherwise against its node
     * handle.
     */
    protected Edge hitTestEdge(GraphViewport viewport, Point anchor) {
        double mx = anchor.x();
        double my = anchor.y();
        Edge edge = this.findEdgeAt(viewport, mx, my);
        Graph2D graph = viewport.getGraph();
        if (edge != null && edge.getGraph() == graph) {
            EdgePath path = graph.getEdgeRealizer(edge);
            Port srcPI = Port.getSourcePort(path);
            if (srcPI == null) {
                NodeRealizer src = graph.getNodeRealizer(edge.source());
                if (src.contains(mx, my)) {
                    return null;
                }
            } else if (srcPI.contains(mx, my)) {
                return null;
            }

            Port tgtPI = Port.getTargetPort(path);
            if (tgtPI == null) {
                NodeRealizer tgt = graph.getNodeRealizer(edge.target());
                if (tgt.contains(mx, my)) {
                    return null;
                }
            } else if (tgtPI.contains(mx, my)) {
                return null;
            }

            return edge;
        } else {
            return null;
        }
    }

    /**
     * Direct edge hits win. For hits on a bend, port or label, the owning edge counts only if it
     * is visible and the point also lies on its path; anything else yields null.
     */
    private Edge findEdgeAt(GraphViewport viewport, double mx, double my) {
        HitList hits = locateHit(viewport, mx, my);
        if (hits.hitEdge()) {
            return hits.getHitEdge();
        } else if (hits.hitBend()) {
            Edge realEdge = hits.getHitBend().getEdge();
            EdgePath graphicsEdge = viewport.getGraph().getEdgeRealizer(realEdge);
            if (graphicsEdge.isVisible() && graphicsEdge.containsPoint(mx, my)) {
                return realEdge;
            } else {
                return null;
            }
        } else if (hits.hitPort()) {
            Edge realEdge = hits.getHitPort().getEdge();
            EdgePath graphicsEdge = viewport.getGraph().getEdgeRealizer(realEdge);
            if (graphicsEdge.isVisible() && graphicsEdge.containsPoint(mx, my)) {
                return realEdge;
            } else {
                return null;
            }
        } else if (hits.hitLabel()) {
            EdgePath ep = ((EdgeLabel) hits.getHitLabel()).getRoute();
            if (ep.isVisible() && ep.containsPoint(mx, my)) {
                return ep.getEdge();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * endUpdate runs in finally, so the update bracket is closed even if the reroute throws.
     */
    protected void rerouteEdge(Graph2D graph2D, Edge edge, Point startPoint, Node2 targetNode) {
        graph2D.firePreEvent();

        try {
            this.doReroute(graph2D, edge, startPoint, targetNode);
        } finally {
            graph2D.firePostEvent();
        }

    }

    private void doReroute(Graph2D graph, Edge edge, Point startPoint, Node2 targetNode) {
        // The backup is taken before any path or end is changed.
        graph.fireEdgesChanged(new EdgeList(edge).edges());
        EdgePath path = graph.getEdgeRealizer(edge);

        // Old bounds of every segment element, kept to decide later which of the two edges each
        // element joins.
        AnchoredBox[] labelBoxes = new AnchoredBox[path.labelCount()];

        for(int i = 0; i < labelBoxes.length; ++i) {
            labelBoxes[i] = path.getLabel(i).bounds();
        }

        EdgePath path2 = path.createCopy();
        // Segment k runs from bend k-1 to bend k, and k = 0 starts at the source port; -1 skips
        // the bend split.
        int segment = this.nearestSegment(path, startPoint);
        if (segment > -1) {
            // The drag point is replaced by the point Geometry.intersect gives on that segment
            // before the edge ends change.
            startPoint = anchorOnSegment(graph, edge, path, segment, startPoint);
            reassignEnd(graph, edge, targetNode, path2);
            EdgePath fixedPath;
            EdgePath reroutedPath;
            // The fixed path belongs to the edge that now ends at targetNode and the rerouted path
            // to the one leaving it; whether that is path or path2 depends on how reassignEnd
            // moved the ends.
            if (edge.target() == targetNode) {
                fixedPath = path;
                reroutedPath = path2;
            } else {
                fixedPath = path2;
                reroutedPath = path;
            }

            // split the bends at the picked segment between the two edges
            if (segment < 1) {
                // Picking the first segment moves every bend to the rerouted edge; picking the
                // last one, index bendCount, leaves them all on the fixed edge.
                fixedPath.clearBends();
            } else if (segment > path.bendCount() - 1) {
                reroutedPath.clearBends();
            } else {
                // Example with four bends and k = 2: the fixed edge keeps bends 0 and 1, and the
                // rerouted edge keeps bends 2 and 3. Both loops remove from the highest index
                // down, so lower indices stay valid.
                for(int i = fixedPath.bendCount(); i-- > segment; ) {
                    fixedPath.removeBend(fixedPath.getBend(i));
                }

                for(int i = segment; i-- > 0; ) {
                    reroutedPath.removeBend(reroutedPath.getBend(i));
                }
            }
        } else {
            reassignEnd(graph, edge, targetNode, path2);
        }

        EdgePath fixedPath;
        EdgePath reroutedPath;
        if (edge.target() == targetNode) {
            fixedPath = path;
            reroutedPath = path2;
        } else {
            fixedPath = path2;
            reroutedPath = path;
        }

        NodeRealizer targetRealizer = graph.getNodeRealizer(targetNode);
        Point newPos = startPoint;
        // If the point on the segment lies outside the node, the joint moves to the node's centre
        // instead.
        if (!targetRealizer.contains(startPoint.x(), startPoint.y())) {
            newPos = new Point(targetRealizer.getCenterX(), targetRealizer.getCenterY());
        }

        // Both edges meet at newPos, and the port info at that joint is cleared on each.
        graph.setSourcePoint(reroutedPath.getEdge(), newPos);
        graph.setTargetPoint(fixedPath.getEdge(), newPos);
        Port.setSourcePort(null, reroutedPath);
        Port.setTargetPort(null, fixedPath);

        // each element stays on whichever of the two edges keeps it closer to its old place
        for(int i = labelBoxes.length; i-- > 0; ) {
            // Iterating from the last index means removals never shift an index still to be
            // visited. On a tie the element stays on path and leaves path2.
            EdgeLabel label1 = path.getLabel(i);
            EdgeLabel label2 = path2.getLabel(i);
            if (squaredDistance(labelBoxes[i], label1.bounds()) > squaredDistance(labelBoxes[i], label2.bounds())) {
                label2.setModelParameter(label2.placementFor(labelBoxes[i]));
                path.removeLabel(i);
            } else {
                label1.setModelParameter(label1.placementFor(labelBoxes[i]));
                path2.removeLabel(i);
            }
        }

        // Both edges are then offered to the bend clean-up around targetNode.
        cleanUpEdge(graph, edge, targetNode);
        cleanUpNewEdge(graph, path2.getEdge(), targetNode);
    }

    /**
     * For an edge without inter-edge data, the edge is retargeted to node, and a new edge from
     * node to the old target receives the copied path. For an inter-edge, the recorded real end
     * that matches the drawn end decides which real end becomes node. Otherwise the real target is
     * replaced, the new edge is marked as an inter-edge to the old real target, and any target
     * port data moves to it.
     */
    private static void reassignEnd(Graph2D graph, Edge edge, Node2 node, EdgePath transferTarget) {
        HierarchyManager sel = graph.getHierarchyManager();
        if (sel != null && sel.isInterEdge(edge)) {
            Node2 oldEnd;
            if (edge.target() == sel.getRealTarget(edge)) {
                oldEnd = edge.target();
                sel.setRealEnds(edge, sel.getRealSource(edge), node);
                graph.createEdge(node, oldEnd, transferTarget);
            } else if (edge.source() == sel.getRealSource(edge)) {
                oldEnd = edge.source();
                sel.setRealEnds(edge, node, sel.getRealTarget(edge));
                graph.createEdge(oldEnd, node, transferTarget);
            } else {
                Object oldData = sel.getInterEdgeData(edge).getUserData(TARGET_PORT_KEY);
                oldEnd = sel.getRealTarget(edge);
                Node2 oldTarget = edge.target();
                sel.setRealEnds(edge, sel.getRealSource(edge), node);
                Edge newHierEdge = graph.createEdge(node, oldTarget, transferTarget);
                sel.markInterEdge(newHierEdge, node, oldEnd);
                if (oldData != null) {
                    sel.getInterEdgeData(edge).removeUserData(TARGET_PORT_KEY);
                    sel.getInterEdgeData(newHierEdge).putUserData(TARGET_PORT_KEY, oldData);
                }
            }
        } else {
            Node2 oldTarget = edge.target();
            graph.reconnectEdgeSimple(edge, edge.source(), node);
            graph.createEdge(node, oldTarget, transferTarget);
        }

    }

    /**
     * Compares centres only and skips the square root, which keeps the ordering.
     */
    private static double squaredDistance(AnchoredBox oldBox, AnchoredBox newBox) {
        Point oldCenter = oldBox.getCenter();
        Point newCenter = newBox.getCenter();
        double dx = newCenter.x() - oldCenter.x();
        double dy = newCenter.y() - oldCenter.y();
        return dx * dx + dy * dy;
    }

    /**
     * Returns the index of the segment nearest to p by squared distance, and earlier segments win
     * ties. With no bends the only candidate is segment 0, and -1 comes back only when no distance
     * falls below infinity.
     */
    protected int nearestSegment(EdgePath path, Point p) {
        double x = p.x();
        double y = p.y();
        double minDistance = Double.POSITIVE_INFINITY;
        int pos = -1;
        int counter = 0;
        AxisMapping sourcePort = path.getSourcePort();
        NodeRealizer sourceRealizer = path.getSourceRealizer();
        double lastX = sourcePort.getX(sourceRealizer);
        double lastY = sourcePort.getY(sourceRealizer);
        BendCursor bends = path.bends();

        while(bends.ok()) {
            ControlPoint bend = bends.bend();
            double bendX = bend.getX();
            double bendY = bend.getY();
            double distance = Line2D.ptSegDistSq(lastX, lastY, bendX, bendY, x, y);
            if (minDistance > distance) {
                minDistance = distance;
                pos = counter;
            }

            lastX = bendX;
            lastY = bendY;
            bends.next();
            ++counter;
        }

        AxisMapping targetPort = path.getTargetPort();
        NodeRealizer targetHandle = path.getTargetRealizer();
        double targetX = targetPort.getX(targetHandle);
        double targetY = targetPort.getY(targetHandle);
        double distance = Line2D.ptSegDistSq(lastX, lastY, targetX, targetY, x, y);
        if (minDistance > distance) {
            pos = counter;
        }

        return pos;
    }

    /**
     * For a non-loop BendEdgePath, walks to segment seg and returns Geometry.intersect for the
     * mouse and that segment's ends; an index past the bends uses the last segment up to the
     * target point. Loops and other paths keep the mouse position.
     */
    private static Point anchorOnSegment(Graph2D graph, Edge edge, EdgePath path, int seg, Point mousePos) {
        double x = mousePos.x();
        double y = mousePos.y();
        if (!edge.isSelfLoop() && path instanceof PolyLineEdgePath) {
            Point sourcePoint = graph.getSourcePoint(edge);
            Point targetPoint = null;
            int pos = 0;
            BendCursor it = path.bends();

            while(it.ok()) {
                ControlPoint bend = it.bend();
                targetPoint = new Point(bend.getX(), bend.getY());
                if (seg == pos) {
                    return Interpolator.interpolate(x, y, sourcePoint.x(), sourcePoint.y(), targetPoint.x(), targetPoint.y());
                }

                sourcePoint = targetPoint;
                it.next();
                ++pos;
            }

            targetPoint = graph.getTargetPoint(edge);
            return Interpolator.interpolate(x, y, sourcePoint.x(), sourcePoint.y(), targetPoint.x(), targetPoint.y());
        } else {
            return mousePos;
        }
    }

    /**
     * Overridable hook; both clean-ups share refreshIfActive.
     */
    protected void cleanUpEdge(Graph2D view, Edge edge, Node2 oldTarget) {
        this.refreshIfActive(view, edge, oldTarget);
    }

    protected void cleanUpNewEdge(Graph2D view, Edge edge, Node2 oldSource) {
        this.refreshIfActive(view, edge, oldSource);
    }

    /**
     * Acts only when active is set and shouldRoute accepts the edge.
     */
    private void refreshIfActive(Graph2D view, Edge edge, Node2 pinned) {
        if (this.getActive() && this.shouldRoute(view, edge, pinned)) {
            this.removeBendsInside(view, edge, pinned);
        }

    }

    public boolean getActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Plain bend paths qualify. Styled paths qualify only when their configured selector is an
     * EdgeShapeSelector or a PolylineShapeSelector, and the lookup class is loaded once and cached
     * in shapeChooserClass.
     */
    protected boolean shouldRoute(Graph2D view, Edge edge, Node2 pinned) {
        EdgePath path = view.getEdgeRealizer(edge);
        if (path instanceof PolyLineEdgePath) {
            return true;
        } else if (path instanceof StyledItem) {
            Object selector = StyledItem.getRegistry().lookup(((StyledItem)path).getTypeName(), shapeChooserClass == null ? (shapeChooserClass = loadClass("app.table.PathCalculator")) : shapeChooserClass);
            return selector instanceof EdgeShapeSelector || selector instanceof DefaultPathCalculator;
        } else {
            return false;
        }
    }

    // drops bends lying inside the given end node's shape
    protected void removeBendsInside(Graph2D view, Edge edge, Node2 pinned) {
        // Works on the source side when pinned is the source, otherwise on the target side, and
        // does nothing where port info fixes that end; a loop is only treated at its source.
        EdgePath path = view.getEdgeRealizer(edge);
        NodeRealizer handle = view.getNodeRealizer(pinned);
        if (edge.source() == pinned) {
            if (Port.getSourcePort(path) != null) {
                return;
            }

            BendCursor it = path.bends();

            // From the first bend on, each bend inside the node becomes the new source point and
            // is removed. The walk stops at the first bend outside, at the path's minimum bend
            // count, or when removal returns null.
            while(it.ok() && path.bendCount() > path.countBends()) {
                ControlPoint bend = it.bend();
                if (!handle.contains(bend.getX(), bend.getY())) {
                    break;
                }

                // The end point is set before removal so the edge still ends where the removed
                // bend was.
                view.setSourcePoint(edge, bend.location());
                if (path.removeBend(bend) == null) {
                    break;
                }

                it.next();
            }

            return;
        }

        if (Port.getTargetPort(path) == null) {
            BendCursor it = path.bends();
            it.toLast();

            // Mirror of the source case, walking back from the last bend and moving the target
            // point.
            while(it.ok() && path.bendCount() > path.countBends()) {
                ControlPoint bend = it.bend();
                if (!handle.contains(bend.getX(), bend.getY())) {
                    break;
                }

                view.setTargetPoint(edge, bend.location());
                if (path.removeBend(bend) == null) {
                    break;
                }

                it.prev();
            }
        }

    }

    private static HitList locateHit(GraphViewport viewport, double x, double y) {
        return viewport.findHits(x, y, -1, true);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so shouldRoute needs
     * no handler.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
