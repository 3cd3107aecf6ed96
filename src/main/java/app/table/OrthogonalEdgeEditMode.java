/*
 * Turns a left-button press on an orthogonally routed edge into a drag of one of its segments,
 * keeping horizontal and vertical segments alternating. On press the route is first normalised by
 * tidyPath, then insertPoint or addRouteSegments collects SegmentPair objects naming the bends or
 * port ends that move together, and the handler receives snapping handles for them. Each drag
 * event moves every collected pair by its offset from the fixed press point, after clamping to a
 * rectangle narrowed by the end nodes and, without visible handles, after checking each pair
 * against axis constraints. Release applies a final drag, reports moved bends through pointMoved,
 * simplifies the route and detaches the listeners that press attached. The static route helpers
 * tidyPath, trimPath and trimEnds can also be called on their own.
 */
package app.table;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.geom.Delta;
import app.geom.Point;
import app.graph.Edge;
import app.graph.GraphListener;
import app.graph.EdgeList;
import app.graph.NodeCursor;
import app.util.DataProviders;

/**
 * Edit mode that drags the segments of an orthogonally routed edge while keeping
 * the route orthogonal.
 */
public class OrthogonalEdgeEditMode extends DragTool {
    /**
     * Segments shorter than this, in world units, count as degenerate in tidyPath and lose their
     * end bend. For example a bend 2 units from the target is dropped, while one exactly 3 units
     * away is kept because every test is strictly less than.
     */
    private static final double HIT_TOLERANCE = 3.0D;
    /**
     * When true, bends that are created or paired on press are marked selected, so the points that
     * will move are highlighted while dragging.
     */
    private boolean selectNewPoints = true;
    /**
     * When true, a press on the first or last segment inserts new bends so that the segment can be
     * shifted while staying orthogonal. When false, and the press is not an alternate event, such
     * presses pair the existing end bend with its port instead, and an edge without bends is
     * dragged as one straight line.
     */
    private boolean orthogonalRoute = true;
    /**
     * Holds SegmentPair objects, not edges: each pair names two sides (bend ends or port segments)
     * that move together. It is filled on press, read by every drag and cleared on release or
     * cancel.
     */
    private List segmentPairs = new ArrayList(3);
    /**
     * Route being edited. It is set only after a press has collected at least one pair, and
     * release consumes it with simplifyPath and, optionally, trimEnds.
     */
    private EdgePath activePath;
    private HandleProvider handler;
    /**
     * When true, a press first deselects every currently selected bend before the new edit starts.
     */
    private boolean clearBendsOnPress = true;
    /**
     * When true, a press deselects every selected node of the graph.
     */
    private boolean clearNodesOnPress = true;
    private boolean showHandles = true;
    private GraphListener graphListener;
    private PropertyChangeListener graphChangeListener;
    /**
     * Rectangle that drag targets are clamped into. Each press replaces it with a fresh instance,
     * and adjustBounds narrows it whenever a port end takes part in a pair, so that port cannot be
     * dragged past its node.
     */
    private DragBounds dragBounds;
    /**
     * Latest press or drag coordinates. stopEditing replays them as the release point, so an
     * interrupted edit ends where the pointer last was.
     */
    private double pressX;
    private double pressY;
    /**
     * Press location, which stays fixed for the whole drag. dragTo measures every offset from
     * here, not from the previous drag event.
     */
    private Point pressPoint;
    private int modifierMask;
    /**
     * When true, release calls trimEnds on the edited route, which removes end bends that ended up
     * inside the source or target node.
     */
    private boolean trimEndsOnRelease;

    public OrthogonalEdgeEditMode() {
        // Ctrl key mask
        this.modifierMask = InputEvent.CTRL_MASK;
        this.dragBounds = new DragBounds();
        // Created once here, but it is only registered on the hit-test target during a press and
        // removed again in finish.
        this.graphChangeListener = new PropertyBridge(this);
    }

    public boolean isTrimEndsOnRelease() {
        return this.trimEndsOnRelease;
    }

    public void setTrimEndsOnRelease(boolean enabled) {
        this.trimEndsOnRelease = enabled;
    }

    public boolean isClearBendsOnPress() {
        return this.clearBendsOnPress;
    }

    public void setClearBendsOnPress(boolean enabled) {
        this.clearBendsOnPress = enabled;
    }

    public boolean isClearNodesOnPress() {
        return this.clearNodesOnPress;
    }

    public void setClearNodesOnPress(boolean enabled) {
        this.clearNodesOnPress = enabled;
    }

    public int getModifierMask() {
        return this.modifierMask;
    }

    public void setModifierMask(int mask) {
        this.modifierMask = mask;
    }

    protected boolean isModifierPressed(MouseEvent event) {
        // Bitwise test against the configured mask, so any overlapping bit counts. A null event
        // yields false, and the callers invert the result, so snapping stays on in that case.
        return event != null && (event.getModifiers() & this.getModifierMask()) != 0;
    }

    public HandleProvider getHandler() {
        // Created lazily on first use. Subclasses change its setup by overriding createHandler.
        if (this.handler == null) {
            this.handler = this.createHandler();
        }

        return this.handler;
    }

    public void setHandler(HandleProvider provider) {
        // The previous handler is reset before it is replaced, so it drops any handles it still
        // shows.
        if (this.handler != null) {
            this.handler.reset();
        }

        this.handler = provider;
    }

    public boolean isShowHandles() {
        return this.showHandles;
    }

    public void setShowHandles(boolean enabled) {
        this.showHandles = enabled;
    }

    protected HandleProvider createHandler() {
        // Only segment and bend snapping are enabled. Dragged segments therefore snap to other
        // segments and bends, but not to nodes, ports, edges or the grid.
        HandleProvider provider = new HandleProvider(this.view);
        provider.setNodeSnapping(false);
        provider.setSegmentSnapping(true);
        provider.setGridSnapping(false);
        provider.setBendSnapping(true);
        provider.setPortSnapping(false);
        provider.setEdgeSnapping(false);
        return provider;
    }

    public boolean isOrthogonalRoute() {
        return this.orthogonalRoute;
    }

    public void setOrthogonalRoute(boolean enabled) {
        this.orthogonalRoute = enabled;
    }

    public boolean isSelectNewPoints() {
        return this.selectNewPoints;
    }

    public void setSelectNewPoints(boolean enabled) {
        this.selectNewPoints = enabled;
    }

    public void mousePressedLeft(double x, double y) {
        boolean guard = NodeRealizer.shortCircuit;
        // The press position is stored twice: as pressX and pressY, which later drags overwrite,
        // and as pressPoint, which stays fixed.
        this.pressX = x;
        this.pressY = y;
        this.pressPoint = new Point(x, y);
        // The hit test decides the path below. A hit bend leads to insertPoint, otherwise a hit
        // edge leads to addRouteSegments, and missing both leaves no pairs.
        HitList target = this.hitAt(x, y);
        this.activePath = null;
        ControlPoint hitBend = target.getHitBend();
        // The handler is prepared before the selection changes, and it is prepared again further
        // down once pairs exist.
        if (this.isShowHandles() && this.getHandler() != null) {
            this.getHandler().initialize(this.view);
        }

        // Pairs from an earlier press are discarded before new ones are collected.
        this.segmentPairs.clear();
        clearSelection: {
            if (this.clearBendsOnPress) {
                // Deselects through the cursor while advancing it, and stops once the cursor is
                // exhausted.
                BendCursor bends = this.getGraph().getSelectedBendCursor();
                do {
                    if (!bends.ok()) {
                        break;
                    }
                    bends.bend().setSelected(false);
                    bends.next();
                    if (guard) {
                        break clearSelection;
                    }
                } while (!guard);
            }

            if (this.clearNodesOnPress) {
                NodeCursor nodes = this.getGraph().getSelectedNodes();
                do {
                    if (!nodes.ok()) {
                        break;
                    }
                    this.getGraph().setNodeSelected(nodes.node(), false);
                    nodes.next();
                    if (guard) {
                        break clearSelection;
                    }
                } while (!guard);
            }

            // Fresh limit rectangle for this press. The adjustBounds calls made while collecting
            // pairs can only narrow it.
            this.dragBounds = new DragBounds();
        }

        EdgePath route = null;
        if (hitBend != null) {
            // The selection built from the bend's edge is applied before the route is fetched and
            // edited.
            this.getGraph().setEdgesSelected((new EdgeList(hitBend.getEdge())).edges(), true);
            route = this.getGraph().getEdgeRealizer(hitBend.getEdge());
            // insertPoint may pick a closer bend or create new ones, so the hit bend only serves
            // as a fallback.
            this.insertPoint(this.dragBounds, route, hitBend, this.segmentPairs);
        } else {
            Edge edge = target.getHitEdge();
            if (edge != null) {
                this.getGraph().setEdgesSelected((new EdgeList(edge)).edges(), true);
                route = this.getGraph().getEdgeRealizer(edge);
                // The raw press coordinates are passed on; addRouteSegments adjusts them with
                // adjustX and adjustY itself.
                this.addRouteSegments(this.dragBounds, route, x, y, this.segmentPairs);
            }
        }

        // Nothing to drag: finish detaches the listeners and editing is never switched on for this
        // press.
        if (this.segmentPairs.isEmpty()) {
            this.activePath = null;
            this.finish();
            if (!guard) {
                return;
            }
        }

        // The active path is set only for a press that produced pairs, so release simplifies
        // exactly the route that was edited.
        this.activePath = route;
        if (this.getHandler() != null && this.isShowHandles()) {
            this.getHandler().initialize(this.view);
            // Sorts every side of every pair into bend ends and port segments for the handler's
            // prepare call. Each side is tested on its own, so a single pair can contribute to
            // both sets.
            Set portSides = new HashSet();
            Set bendSides = new HashSet();
            Iterator pairs = this.segmentPairs.iterator();
            boolean isEnd;
            while (true) {
                if (pairs.hasNext()) {
                    SegmentPair pair = (SegmentPair) pairs.next();
                    isEnd = pair.getSecond() instanceof SegmentEnd;
                    if (guard) {
                        break;
                    }

                    second: {
                        if (isEnd) {
                            bendSides.add(pair.getSecond());
                            if (!guard) {
                                break second;
                            }
                        }

                        if (pair.getSecond() instanceof PathSegment) {
                            portSides.add(pair.getSecond());
                        }
                    }

                    if (pair.getFirst() instanceof SegmentEnd) {
                        bendSides.add(pair.getFirst());
                        if (!guard) {
                            continue;
                        }
                    }

                    if (!(pair.getFirst() instanceof PathSegment)) {
                        continue;
                    }

                    portSides.add(pair.getFirst());
                    if (!guard) {
                        continue;
                    }
                }

                // An empty set is passed as the first collection, so prepare receives only the
                // collected bend ends and port segments.
                this.getHandler().prepare(this.pressPoint, Collections.EMPTY_SET, bendSides, portSides, DataProviders.constant((Object) null));
                isEnd = true;
                break;
            }

            // stays true while no movable port segment got its own handle
            boolean noSegmentHandle = isEnd;
            // Registers every pair with the handler and adds a move handle for each movable
            // PathSegment side, using the direction that getDirection reports for that pair.
            Iterator pairsToRegister = this.segmentPairs.iterator();
            boolean addExtent;
            while (true) {
                if (pairsToRegister.hasNext()) {
                    SegmentPair pair = (SegmentPair) pairsToRegister.next();
                    this.getHandler().addSegmentPair(pair);
                    byte direction = getDirection(pair);
                    SegmentSide first = pair.getFirst();
                    addExtent = first instanceof PathSegment;
                    if (guard) {
                        break;
                    }

                    if (addExtent) {
                        PathSegment firstSegment = (PathSegment) first;
                        if (firstSegment.isMovable()) {
                            this.getHandler().addHandle(this.createSegmentHandle(firstSegment, direction));
                            noSegmentHandle = false;
                        }
                    }

                    SegmentSide second = pair.getSecond();
                    if (!(second instanceof PathSegment)) {
                        continue;
                    }

                    PathSegment secondSegment = (PathSegment) second;
                    if (!secondSegment.isMovable()) {
                        continue;
                    }

                    this.getHandler().addHandle(this.createSegmentHandle(secondSegment, direction));
                    noSegmentHandle = false;
                    if (!guard) {
                        continue;
                    }
                }

                addExtent = noSegmentHandle;
                break;
            }

            // Fallback when no segment handle was added: an ExtentHandle is registered instead.
            if (addExtent) {
                this.getHandler().addHandle(new ExtentHandle(this, Double.MAX_VALUE));
            }
        }

        // The graph listener is attached once per edit. finish removes it and nulls the field, so
        // the next press attaches a new one.
        if (this.graphListener == null) {
            this.graphListener = new RefreshListener(this);
            this.getGraph().addGraphListener(this.graphListener);
        }

        // Watches the hit-test target's Graph2D property while editing; finish removes the same
        // listener again.
        this.view.addPropertyChangeListener("Graph2D", this.graphChangeListener);
        this.setEditing(true);
    }

    public void stopEditing() {
        // Ends an edit in progress as if the button were released at the last press or drag point,
        // with the modifiers of the last drag event of this gesture (none without a drag). This
        // runs the full release path, including simplification and pointMoved.
        if (this.isEditing()) {
            lastReleaseEvent = lastDragEvent;
            this.mouseReleasedLeft(this.pressX, this.pressY);
        }

    }

    private void cancelEdit() {
        // Unlike a release, cancelling does not move, simplify or report bends. It only clears
        // handles, state and listeners, and leaves the route as the last drag left it.
        if (this.getHandler() != null && this.isShowHandles()) {
            this.getHandler().reset();
        }

        this.setEditing(false);
        this.activePath = null;
        this.segmentPairs.clear();
        this.finish();
    }

    public void finish() {
        // The graph listener is removed only if one was attached. The field is then nulled so that
        // press attaches a new one.
        if (this.graphListener != null) {
            this.getGraph().removeGraphListener(this.graphListener);
            this.graphListener = null;
        }

        this.view.removePropertyChangeListener("Graph2D", this.graphChangeListener);
        super.finish();
    }

    private SegmentHandle createSegmentHandle(PathSegment segment, byte direction) {
        // Segment handles get Double.MAX_VALUE as their second argument, the same value the
        // ExtentHandle receives on press.
        return new SegmentMoveHandle(this, Double.MAX_VALUE, segment, direction);
    }

    protected EdgePath getActivePath() {
        return this.activePath;
    }

    /**
     * Prepares a drag that starts at a bend. It returns the bend that is dragged (an existing one
     * close to the press, a newly inserted one, or the passed bend) and adds pairs linking that
     * bend to its neighbours or to the port ends.
     */
    protected ControlPoint insertPoint(DragBounds bounds, EdgePath route, ControlPoint bend, Collection pairs) {
        boolean guard = NodeRealizer.shortCircuit;
        // Uses the last press event converted to world coordinates, not the location of the passed
        // bend.
        double worldX = this.view.toWorldX(lastPressEvent.getX());
        double worldY = this.view.toWorldY(lastPressEvent.getY());
        // The route is normalised first, so the index parity used below matches the alternating
        // segment orientations.
        boolean firstHorizontal = tidyPath(route);
        ControlPoint nearest = route.firstBend();
        // Linear scan for the bend closest to the press. Ties keep the earlier bend, because only
        // a strictly smaller distance replaces the current best.
        double nearestDistance = Double.MAX_VALUE;
        int index = 0;
        int comparison;
        while (true) {
            if (index < route.pointCount()) {
                ControlPoint candidate = route.getBend(index);
                double distance = Point.distance(worldX, worldY, candidate.getX(), candidate.getY());
                comparison = distance < nearestDistance ? -1 : distance == nearestDistance ? 0 : 1;
                if (guard) {
                    break;
                }

                if (comparison < 0) {
                    nearest = candidate;
                    nearestDistance = distance;
                }

                index++;
                if (!guard) {
                    continue;
                }
            }

            // A closest distance strictly below 10 world units selects that bend. At exactly 10 or
            // more, the code falls through to inserting points.
            comparison = nearestDistance < 10.0D ? -1 : nearestDistance == 10.0D ? 0 : 1;
            break;
        }

        locate: {
            // a press close to an existing bend picks that bend
            if (comparison < 0) {
                bend = nearest;
                if (!guard) {
                    break locate;
                }
            }

            // Otherwise two coincident points are inserted where the pressed segment ends, so
            // dragging pulls a new step out of the segment (segment i, counted from 0, ends at bend
            // i). No segment at the point (-1) keeps the passed bend.
            int segment = route.segmentIndexAt(worldX, worldY);
            if (segment >= 0) {
                ControlPoint reference;
                // Past the last bend, the new points are appended at the last bend's location
                // instead.
                if (segment > route.pointCount() - 1) {
                    Point last = getRoutePoint(route, route.pointCount());
                    bend = route.appendBend(last.getX(), last.getY());
                    route.appendBend(route.lastBend().getX(), route.lastBend().getY());
                    if (guard) {
                        reference = route.getBend(segment);
                        bend = route.addBend(reference.getX(), reference.getY(), reference, 0);
                        route.addBend(reference.getX(), reference.getY(), reference, 0);
                    }
                } else {
                    reference = route.getBend(segment);
                    bend = route.addBend(reference.getX(), reference.getY(), reference, 0);
                    route.addBend(reference.getX(), reference.getY(), reference, 0);
                }
            }
        }

        // Selection is only highlighting; pairing below happens whether or not selectNewPoints is
        // set.
        if (bend != null && this.selectNewPoints) {
            bend.setSelected(true);
        }

        if (bend != null) {
            // The bend's position in the route decides the orientation of the segment that arrives
            // at it.
            int bendIndex = this.indexOfPoint(route, bend);
            boolean hasPrevious = bendIndex > 0;
            boolean hasNext = bendIndex < route.pointCount() - 1;
            // Example: with a horizontal first segment, bend 0 is reached from the source
            // horizontally (vertical is false) and bend 1 is reached vertically (vertical is
            // true). The segment leaving the bend always has the other orientation.
            boolean vertical = firstHorizontal == (bendIndex % 2 == 1);
            boolean nextVertical = !vertical;
            // The pressed end is paired once with each neighbour, so the bend and both adjoining
            // segments move together during the drag.
            SegmentEnd pressedEnd = new SegmentEnd(bend, new Point(bend.getX(), bend.getY()), (byte) 3);
            previous: {
                if (hasPrevious) {
                    ControlPoint neighbour = route.getBend(bendIndex - 1);
                    SegmentEnd neighbourEnd = new SegmentEnd(neighbour, new Point(neighbour.getX(), neighbour.getY()), vertical ? (byte) 1 : (byte) 2);
                    pairs.add(new SegmentPair(pressedEnd, neighbourEnd));
                    if (!guard) {
                        break previous;
                    }
                }

                // With no previous bend, the pressed bend is paired with the source port instead,
                // and the limit rectangle is narrowed so the port stays within the source node's
                // extent.
                PathSegment sourceSegment = new PathSegment(Port.getSourcePort(route), route.getSourcePort(), getRoutePoint(route, 0), vertical ? (byte) 1 : (byte) 2);
                this.adjustBounds(bounds, worldX, worldY, route.getSourceRealizer(), route.getSourcePort(), !vertical, vertical);
                pairs.add(new SegmentPair(pressedEnd, sourceSegment));
            }

            if (hasNext) {
                ControlPoint neighbour = route.getBend(bendIndex + 1);
                SegmentEnd neighbourEnd = new SegmentEnd(neighbour, new Point(neighbour.getX(), neighbour.getY()), nextVertical ? (byte) 1 : (byte) 2);
                pairs.add(new SegmentPair(pressedEnd, neighbourEnd));
                if (!guard) {
                    this.getGraph().updateViews();
                    return bend;
                }
            }

            // Route point index pointCount()+1 lies past the last bend, so getRoutePoint returns
            // the target point here.
            PathSegment targetSegment = new PathSegment(Port.getTargetPort(route), route.getTargetPort(), getRoutePoint(route, route.pointCount() + 1), nextVertical ? (byte) 1 : (byte) 2);
            this.adjustBounds(bounds, worldX, worldY, route.getTargetRealizer(), route.getTargetPort(), !nextVertical, nextVertical);
            pairs.add(new SegmentPair(pressedEnd, targetSegment));
        }

        this.getGraph().updateViews();
        return bend;
    }

    /**
     * Prepares a drag that starts on a segment rather than a bend. Depending on the hit segment
     * and the mode, it reuses the existing bends, inserts two new coincident bends, or pairs an
     * end bend with its port, and then adds the resulting pairs.
     */
    protected void addRouteSegments(DragBounds bounds, EdgePath route, double x, double y, Collection pairs) {
        boolean guard = NodeRealizer.shortCircuit;
        boolean firstHorizontal = tidyPath(route);
        // An edge without bends is handled separately, because there is no bend to anchor on.
        if (route.pointCount() == 0) {
            this.addSimpleRoute(bounds, route, x, y, pairs, firstHorizontal);
            return;
        }

        // segmentIndexAt counts from 0; here segment k runs from route point k-1 to route point k
        // in getRoutePoint numbering, so 1 is the segment that leaves the source. The index is
        // clamped to at least 1.
        int segment = Math.max(1, route.segmentIndexAt(x, y) + 1);
        double adjustedX = this.adjustX(x);
        double adjustedY = this.adjustY(y);
        // Example: with a horizontal first segment, segment 1 gives vertical false and segment 2
        // gives vertical true, following the alternation that tidyPath established.
        boolean vertical = firstHorizontal == (segment % 2 == 0);
        int pressedDirection = vertical ? 1 : 2;
        ControlPoint pressedBend;
        ControlPoint nextBend;
        ControlPoint previousBend;
        build: {
            if (segment >= 1) {
                // Press on the final segment, the one running into the target.
                if (segment > route.pointCount()) {
                    // In orthogonal mode or on an alternate event, two bends are appended at the
                    // press coordinate projected onto the target's line. Dragging the pressed bend
                    // then pulls out a new step next to the target.
                    if (this.orthogonalRoute || this.isAlternateEvent(lastPressEvent)) {
                        Point target = getRoutePoint(route, route.pointCount() + 2);
                        if (!vertical) {
                            pressedBend = route.appendBend(adjustedX, target.y);
                            pressedDirection = 3;
                            nextBend = route.appendBend(adjustedX, target.y);
                            previousBend = route.getBend(this.indexOfPoint(route, pressedBend) - 1);
                            if (!guard) {
                                break build;
                            }
                        }

                        pressedBend = route.appendBend(target.x, adjustedY);
                        pressedDirection = 3;
                        nextBend = route.appendBend(target.x, adjustedY);
                        previousBend = route.getBend(this.indexOfPoint(route, pressedBend) - 1);
                        if (!guard) {
                            break build;
                        }
                    }

                    // Otherwise the last bend and the target port move together, bounded by the
                    // target node's extent.
                    SegmentEnd lastEnd = new SegmentEnd(route.lastBend(), getRoutePoint(route, route.pointCount()), vertical ? (byte) 1 : (byte) 2);
                    PathSegment targetSegment = new PathSegment(Port.getTargetPort(route), route.getTargetPort(), getRoutePoint(route, route.pointCount() + 1), vertical ? (byte) 1 : (byte) 2);
                    this.adjustBounds(bounds, adjustedX, adjustedY, route.getTargetRealizer(), route.getTargetPort(), !vertical, vertical);
                    pairs.add(new SegmentPair(lastEnd, targetSegment));
                    pressedBend = null;
                    previousBend = null;
                    nextBend = null;
                    if (!guard) {
                        break build;
                    }
                }

                // Bend at the far end of the pressed segment; new points are created relative to
                // it.
                ControlPoint anchor = route.getBend(segment - 1);
                // An alternate event on any segment, or orthogonal mode on the first segment,
                // splits the segment with two new bends at the press position instead of moving
                // the whole segment.
                if (this.isAlternateEvent(lastPressEvent) || segment == 1 && this.orthogonalRoute) {
                    if (segment == 1) {
                        Point firstLocation = getRoutePoint(route, segment);
                        if (!vertical) {
                            nextBend = route.addBend(adjustedX, firstLocation.y, anchor, 0);
                            pressedDirection = 3;
                            pressedBend = route.addBend(adjustedX, firstLocation.y, anchor, 0);
                            previousBend = anchor;
                            if (!guard) {
                                break build;
                            }
                        }

                        nextBend = route.addBend(firstLocation.x, adjustedY, anchor, 0);
                        pressedDirection = 3;
                        pressedBend = route.addBend(firstLocation.x, adjustedY, anchor, 0);
                        previousBend = anchor;
                        if (!guard) {
                            break build;
                        }
                    }

                    Point location = getRoutePoint(route, segment);
                    if (!vertical) {
                        pressedBend = route.addBend(adjustedX, location.y, anchor, 0);
                        pressedDirection = 3;
                        nextBend = route.addBend(adjustedX, location.y, anchor, 0);
                        previousBend = route.getBend(this.indexOfPoint(route, pressedBend) - 1);
                        if (!guard) {
                            break build;
                        }
                    }

                    pressedBend = route.addBend(location.x, adjustedY, anchor, 0);
                    pressedDirection = 3;
                    nextBend = route.addBend(location.x, adjustedY, anchor, 0);
                    previousBend = route.getBend(this.indexOfPoint(route, pressedBend) - 1);
                    if (!guard) {
                        break build;
                    }
                }

                // An inner segment that is not split moves as a whole: its two end bends become
                // the pressed bend and the previous bend.
                if (segment > 1) {
                    pressedBend = anchor;
                    previousBend = route.getBend(segment - 2);
                    nextBend = null;
                    if (!guard) {
                        break build;
                    }
                }

                // The remaining case is the first segment without splitting. Here the first bend
                // is paired with the source port, bounded by the source node.
                SegmentEnd firstEnd = new SegmentEnd(route.firstBend(), getRoutePoint(route, 1), vertical ? (byte) 1 : (byte) 2);
                this.adjustBounds(bounds, adjustedX, adjustedY, route.getSourceRealizer(), route.getSourcePort(), !vertical, vertical);
                PathSegment sourceSegment = new PathSegment(Port.getSourcePort(route), route.getSourcePort(), getRoutePoint(route, 0), vertical ? (byte) 1 : (byte) 2);
                pairs.add(new SegmentPair(firstEnd, sourceSegment));
                pressedBend = null;
                previousBend = null;
                nextBend = null;
                if (guard) {
                    previousBend = null;
                    pressedBend = null;
                    nextBend = null;
                }
            } else {
                previousBend = null;
                pressedBend = null;
                nextBend = null;
            }
        }

        // The pressed end gets the direction chosen above, which is 3 when new bends were
        // inserted. Its partners get 1 or 2 from the segment orientation, and the next bend uses
        // the opposite value to the previous bend.
        if (pressedBend != null) {
            SegmentEnd pressedEnd = new SegmentEnd(pressedBend, new Point(pressedBend.getX(), pressedBend.getY()), (byte) pressedDirection);
            if (previousBend != null) {
                SegmentEnd previousEnd = new SegmentEnd(previousBend, new Point(previousBend.getX(), previousBend.getY()), vertical ? (byte) 1 : (byte) 2);
                pairs.add(new SegmentPair(pressedEnd, previousEnd));
            }

            if (nextBend != null) {
                SegmentEnd nextEnd = new SegmentEnd(nextBend, new Point(nextBend.getX(), nextBend.getY()), vertical ? (byte) 2 : (byte) 1);
                pairs.add(new SegmentPair(pressedEnd, nextEnd));
            }
        }

        // Every bend named by a pair is selected. The bends are collected through a set, so a bend
        // shared by two pairs is handled once.
        if (this.selectNewPoints && !pairs.isEmpty()) {
            Iterator ends = this.collectEndpoints(pairs).iterator();
            do {
                if (!ends.hasNext()) {
                    break;
                }
                ((ControlPoint) ends.next()).setSelected(true);
                if (guard) {
                    return;
                }
            } while (!guard);
        }

        this.getGraph().updateViews();
    }

    /**
     * Handles a press on an edge without bends. For such an edge the source is route point 0 and
     * the target is route point 1.
     */
    private void addSimpleRoute(DragBounds bounds, EdgePath route, double x, double y, Collection pairs, boolean firstHorizontal) {
        Point source = getRoutePoint(route, 0);
        Point target = getRoutePoint(route, 1);
        double dx = source.x - target.x;
        double dy = source.y - target.y;
        // Straight mode moves the whole edge as one by pairing both port segments. A non-vertical
        // edge (dx not 0) may only move up and down within both nodes' vertical extents, and a
        // vertical edge may only move sideways. If source and target are at the same location, no
        // pair is produced.
        if (!this.orthogonalRoute && !this.isAlternateEvent(lastPressEvent)) {
            if (dx != 0.0D) {
                this.adjustBounds(bounds, x, y, route.getSourceRealizer(), route.getSourcePort(), true, false);
                this.adjustBounds(bounds, x, y, route.getTargetRealizer(), route.getTargetPort(), true, false);
                PathSegment sourceSegment = new PathSegment(Port.getSourcePort(route), route.getSourcePort(), getRoutePoint(route, 0), (byte) 2);
                PathSegment targetSegment = new PathSegment(Port.getTargetPort(route), route.getTargetPort(), getRoutePoint(route, 1), (byte) 2);
                pairs.add(new SegmentPair(sourceSegment, targetSegment));
                return;
            }

            if (dy != 0.0D) {
                this.adjustBounds(bounds, x, y, route.getSourceRealizer(), route.getSourcePort(), false, true);
                this.adjustBounds(bounds, x, y, route.getTargetRealizer(), route.getTargetPort(), false, true);
                PathSegment sourceSegment = new PathSegment(Port.getSourcePort(route), route.getSourcePort(), getRoutePoint(route, 0), (byte) 1);
                PathSegment targetSegment = new PathSegment(Port.getTargetPort(route), route.getTargetPort(), getRoutePoint(route, 1), (byte) 1);
                pairs.add(new SegmentPair(sourceSegment, targetSegment));
                return;
            }

            return;
        }

        ControlPoint first;
        ControlPoint second;
        place: {
            // four new bends form a detour through the pressed location
            if (Math.abs(dx) > Math.abs(dy)) {
                // Example: source (0,0), target (100,0) and press (50,20) give the bends (25,0),
                // (25,20), (75,20) and (75,0). The drag moves the middle pair (25,20) to (75,20).
                double sourceMiddle = (source.x + x) * 0.5D;
                double targetMiddle = (target.x + x) * 0.5D;
                route.appendBend(sourceMiddle, source.y);
                first = route.appendBend(sourceMiddle, y);
                second = route.appendBend(targetMiddle, y);
                route.appendBend(targetMiddle, target.y);
                if (!NodeRealizer.shortCircuit) {
                    break place;
                }
            }

            // Otherwise the detour runs sideways: the midpoints are taken on the y axis, and the
            // dragged pair shares the press x.
            double sourceMiddle = (source.y + y) * 0.5D;
            double targetMiddle = (target.y + y) * 0.5D;
            route.appendBend(source.x, sourceMiddle);
            first = route.appendBend(x, sourceMiddle);
            second = route.appendBend(x, targetMiddle);
            route.appendBend(target.x, targetMiddle);
        }

        // Only the two middle bends are paired; the outer bends stay where they are and the
        // segments to them stretch.
        SegmentEnd firstEnd = new SegmentEnd(first, new Point(first.getX(), first.getY()), firstHorizontal ? (byte) 2 : (byte) 1);
        SegmentEnd secondEnd = new SegmentEnd(second, new Point(second.getX(), second.getY()), firstHorizontal ? (byte) 2 : (byte) 1);
        pairs.add(new SegmentPair(firstEnd, secondEnd));
        if (this.selectNewPoints) {
            first.setSelected(true);
            second.setSelected(true);
        }

        this.getGraph().updateViews();
    }

    /**
     * Narrows the limit rectangle so that a port end following the drag stays within the node's
     * extent. On each flagged axis, the node's range is shifted by the difference between the
     * press coordinate and the mapping's offset, then intersected with the current bounds.
     * Example: node y 100, height 40, press y 130 and mapping offset y 125 give the range 105 to
     * 145.
     */
    private void adjustBounds(DragBounds bounds, double x, double y, NodeRealizer realizer, AxisMapping mapping, boolean vertical, boolean horizontal) {
        if (vertical) {
            double offset = y - mapping.getY(realizer);
            bounds.setMinY(Math.max(bounds.getMinY(), realizer.getY() + offset));
            bounds.setMaxY(Math.min(bounds.getMaxY(), realizer.getY() + realizer.getHeight() + offset));
        }

        if (horizontal) {
            double offset = x - mapping.getX(realizer);
            bounds.setMinX(Math.max(bounds.getMinX(), realizer.getX() + offset));
            bounds.setMaxX(Math.min(bounds.getMaxX(), realizer.getX() + realizer.getWidth() + offset));
        }

    }

    /**
     * Gathers the bend behind every SegmentEnd side and ignores port segments. The HashSet removes
     * duplicates when one bend appears in two pairs.
     */
    private Collection collectEndpoints(Collection pairs) {
        boolean guard = NodeRealizer.shortCircuit;
        HashSet ends = new HashSet();
        Iterator iterator = pairs.iterator();

        while (iterator.hasNext()) {
            SegmentPair pair = (SegmentPair) iterator.next();
            if (pair.getSecond() instanceof SegmentEnd) {
                ends.add(((SegmentEnd) pair.getSecond()).getBend());
            }

            if (!(pair.getFirst() instanceof SegmentEnd)) {
                continue;
            }

            ends.add(((SegmentEnd) pair.getFirst()).getBend());
            if (guard) {
                break;
            }
        }

        return ends;
    }

    /**
     * Searches the route's bends by identity and returns -1 when the bend is not part of the
     * route.
     */
    private int indexOfPoint(EdgePath route, ControlPoint bend) {
        boolean guard = NodeRealizer.shortCircuit;
        int index = 0;
        while (index < route.pointCount()) {
            if (route.getBend(index) == bend) {
                return index;
            }

            index++;
            if (guard) {
                break;
            }
        }

        return -1;
    }

    public void mouseDraggedLeft(double x, double y) {
        // The drag position is remembered so that stopEditing can finish there. Holding the
        // modifier turns snapping off for this event.
        this.pressX = x;
        this.pressY = y;
        this.dragTo(x, y, !this.isModifierPressed(lastDragEvent));
    }

    /**
     * Moves every collected pair to the drag position. The position is adjusted and clamped to the
     * limit rectangle. It is then either snapped by the handler or, without handles, run through
     * each pair's constraints, and the pairs move only if the result is still valid.
     */
    private void dragTo(double x, double y, boolean snap) {
        boolean guard = NodeRealizer.shortCircuit;
        // With nothing collected there is nothing to move, so any leftover snapping feedback is
        // cleared.
        if (this.segmentPairs.isEmpty()) {
            if (this.getHandler() != null && this.isShowHandles()) {
                this.getHandler().clear();
            }

            return;
        }

        double adjustedX = this.adjustX(x);
        double adjustedY = this.adjustY(y);
        Point2D.Double location = new Point2D.Double(adjustedX, adjustedY);
        // Clamping comes first, so port ends stay inside their nodes even before snapping.
        this.dragBounds.clamp(location);
        double targetX = location.x;
        double targetY = location.y;
        boolean valid = true;
        constrain: {
            if (this.getHandler() != null && this.isShowHandles()) {
                // The snapped point is clamped again, since snapping may pull it outside the limit
                // rectangle. Whenever handles are shown, the per-pair check further down is
                // skipped.
                if (snap) {
                    Point snapped = this.getHandler().snap(new Point(targetX, targetY));
                    double snappedX = snapped.x;
                    double snappedY = snapped.y;
                    Point2D.Double snappedLocation = new Point2D.Double(snappedX, snappedY);
                    this.dragBounds.clamp(snappedLocation);
                    targetX = snappedLocation.x;
                    targetY = snappedLocation.y;
                    if (!guard) {
                        break constrain;
                    }
                }

                // With snapping off, the handler's feedback is cleared and the clamped point is
                // used unchanged.
                this.getHandler().clear();
                if (!guard) {
                    break constrain;
                }
            }

            // Axis constraint path, used when no handles are shown. Shifts are measured from the
            // fixed press point, and AxisPair collects how far each axis may actually move.
            double dx = targetX - this.pressPoint.x;
            double dy = targetY - this.pressPoint.y;
            DragState axes = new DragState(this.pressPoint, targetX, targetY);
            Iterator pairs = this.segmentPairs.iterator();
            boolean result;
            while (true) {
                check: {
                    if (pairs.hasNext()) {
                        SegmentPair pair = (SegmentPair) pairs.next();
                        byte direction = getDirection(pair);
                        Point firstLocation = null;
                        SegmentSide first = pair.getFirst();
                        result = first instanceof PathSegment;
                        if (guard) {
                            break;
                        }

                        // A movable port side is tested at its moved location: the probe from
                        // offsetPoint must lie inside the limit rectangle. The first pair that
                        // fails invalidates the whole drag.
                        if (result && ((PathSegment) first).isMovable()) {
                            firstLocation = ((PathSegment) first).getMovedLocation(dx, dy);
                            Point probe = this.offsetPoint(firstLocation, first.getOrigin(), direction);
                            if (!this.dragBounds.contains(probe.getX(), probe.getY())) {
                                axes.deactivate();
                                if (!guard) {
                                    break check;
                                }
                            }
                        }

                        Point secondLocation = null;
                        SegmentSide second = pair.getSecond();
                        if (second instanceof PathSegment && ((PathSegment) second).isMovable()) {
                            secondLocation = ((PathSegment) second).getMovedLocation(dx, dy);
                            Point probe = this.offsetPoint(secondLocation, second.getOrigin(), direction);
                            if (!this.dragBounds.contains(probe.getX(), probe.getY())) {
                                axes.deactivate();
                                if (!guard) {
                                    break check;
                                }
                            }
                        }

                        // When both sides move, they must end on the same line, and the shared
                        // axis is fixed to the average of the two shifts. Example: shifts of 4 and
                        // 6 on the y axis fix that axis to 5.
                        if (firstLocation != null) {
                            if (secondLocation != null) {
                                // both ends of the segment move: they have to stay aligned
                                switch (direction) {
                                    case 0: {
                                        if (!this.nearlyEqual(firstLocation.getY(), secondLocation.getY())) {
                                            axes.deactivate();
                                            if (!guard) {
                                                break check;
                                            }
                                        }

                                        Point firstOrigin = first.getOrigin();
                                        Point secondOrigin = second.getOrigin();
                                        axes.yAxis.set((firstLocation.getY() - firstOrigin.getY() + secondLocation.getY() - secondOrigin.getY()) * 0.5D);
                                        if (!axes.isActive()) {
                                            break check;
                                        }
                                        break;
                                    }
                                    case 1: {
                                        if (!this.nearlyEqual(firstLocation.getX(), secondLocation.getX())) {
                                            axes.deactivate();
                                            if (!guard) {
                                                break check;
                                            }
                                        }

                                        Point firstOrigin = first.getOrigin();
                                        Point secondOrigin = second.getOrigin();
                                        axes.xAxis.set((firstLocation.getX() - firstOrigin.getX() + secondLocation.getX() - secondOrigin.getX()) * 0.5D);
                                        if (!axes.isActive()) {
                                            break check;
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }

                                if (!guard) {
                                    continue;
                                }
                            }

                            Point firstOrigin = first.getOrigin();
                            // When only one side moves, its shift is applied along the pair's
                            // direction. A pair that leaves the axes invalid ends the loop.
                            axes.setCoordinate(firstLocation.getX() - firstOrigin.getX(), firstLocation.getY() - firstOrigin.getY(), direction);
                            if (axes.isActive()) {
                                continue;
                            }
                        } else {
                            if (secondLocation == null) {
                                continue;
                            }

                            Point secondOrigin = second.getOrigin();
                            axes.setCoordinate(secondLocation.getX() - secondOrigin.getX(), secondLocation.getY() - secondOrigin.getY(), direction);
                            if (axes.isActive()) {
                                continue;
                            }
                        }
                    }
                }

                // Reached when all pairs pass or one fails. The result decides whether anything
                // moves, and the constrained axis values replace the target.
                result = axes.isActive();
                break;
            }

            valid = result;
            targetX = axes.xAxis.value();
            targetY = axes.yAxis.value();
        }

        if (valid) {
            // The offset passed on is the total displacement from the press point, not the step
            // since the previous drag event.
            this.moveSegments(targetX - this.pressPoint.x, targetY - this.pressPoint.y, this.segmentPairs);
            this.getGraph().updateViews();
        }
    }

    /**
     * Shifts a moved location, along the axis the direction leaves free, by the press point's
     * distance from the side's origin. Example: direction 0, location (10,50), origin y 40 and
     * press y 45 give the probe (10,55). Any other direction returns the location unchanged.
     */
    private Point offsetPoint(Point location, Point origin, byte direction) {
        switch (direction) {
            case 0:
                return new Point(location.getX(), location.getY() + this.pressPoint.y - origin.getY());
            case 1:
                return new Point(location.getX() + this.pressPoint.x - origin.getX(), location.getY());
            default:
                return location;
        }
    }

    /**
     * Compares in screen terms: the world difference is scaled by the zoom, taken as at least 1,
     * and must not exceed 0.1. At zoom 4 a difference of 0.02 passes (0.08), while 0.03 fails
     * (0.12).
     */
    private boolean nearlyEqual(double first, double second) {
        return Math.abs(first - second) * Math.max(1.0D, this.view.getZoom()) <= 0.1D;
    }

    /**
     * Classifies a pair by the origins of its two sides. It returns 1 when they share an x
     * coordinate but differ in y or in x mode, 0 when they share a y coordinate but differ in x or
     * in y mode, and -1 otherwise. Example: origins (10,0) and (10,50) give 1, while identical
     * origins with equal modes give -1.
     */
    private static byte getDirection(SegmentPair pair) {
        SegmentSide first = pair.getFirst();
        SegmentSide second = pair.getSecond();
        double dx = first.getOrigin().x - second.getOrigin().x;
        double dy = first.getOrigin().y - second.getOrigin().y;
        if (dx == 0.0D && (dy != 0.0D || first.getXMode() != second.getXMode())) {
            return 1;
        }

        if (dy == 0.0D && (dx != 0.0D || first.getYMode() != second.getYMode())) {
            return 0;
        }

        return -1;
    }

    /**
     * Applies the same total offset to every pair, in list order.
     */
    private void moveSegments(double dx, double dy, List pairs) {
        boolean guard = NodeRealizer.shortCircuit;

        for (int index = 0; index < pairs.size(); ++index) {
            ((SegmentPair) pairs.get(index)).move(dx, dy);
            if (guard) {
                break;
            }
        }

    }

    /**
     * Ends the drag with a final dragTo at the release point. It then cleans up the handles, calls
     * pointMoved for each bend that was part of a pair, cleans up the route and removes the
     * listeners.
     */
    public void mouseReleasedLeft(double x, double y) {
        boolean guard = NodeRealizer.shortCircuit;
        super.mouseReleasedLeft(x, y);
        // The release position is applied like a drag, so a release without a preceding drag still
        // moves the pairs.
        this.dragTo(x, y, !this.isModifierPressed(lastReleaseEvent));
        if (this.getHandler() != null && this.isShowHandles()) {
            this.getHandler().reset();
        }

        // Each bend is reported once, at its final location, through the pointMoved hook.
        Iterator ends = this.collectEndpoints(this.segmentPairs).iterator();

        while (ends.hasNext()) {
            ControlPoint bend = (ControlPoint) ends.next();
            this.pointMoved(bend, bend.getX(), bend.getY());
            if (guard) {
                return;
            }
        }

        if (this.activePath != null) {
            // Simplification runs before the optional trimEnds, so coinciding bends left by the
            // drag are gone before the end bends are tested against the nodes.
            this.simplifyPath(this.activePath);
            if (this.trimEndsOnRelease) {
                trimEnds(this.activePath);
            }

            this.activePath = null;
        }

        // State is reset before finish, so the mode is ready for the next press.
        this.segmentPairs.clear();
        this.setEditing(false);
        this.finish();
    }

    public void mouseReleasedRight(double x, double y) {
        // A right-button release ends the edit exactly like a left-button release.
        this.mouseReleasedLeft(x, y);
    }

    /**
     * Returns the route point at the given position, where 0 is the source point,
     * 1 to pointCount() are the bends and anything beyond is the target point.
     */
    private static Point getRoutePoint(EdgePath route, int index) {
        Graph2D graph = (Graph2D) route.getEdge().getGraph();
        // Example: with two bends, index 0 gives the source point, 1 and 2 give the bends at route
        // positions 0 and 1, and 3 or any larger index gives the target point. Negative indices
        // also give the source.
        if (index < 1) {
            return graph.getSourcePoint(route.getEdge());
        }

        if (index > route.pointCount()) {
            return graph.getTargetPoint(route.getEdge());
        }

        ControlPoint bend = route.getBend(index - 1);
        return new Point(bend.getX(), bend.getY());
    }

    /**
     * Aligns the bends so that the segments alternate between horizontal and
     * vertical, and returns whether the first segment is horizontal.
     */
    public static boolean tidyPath(EdgePath route) {
        boolean guard = NodeRealizer.shortCircuit;
        // Routes with fixed points, or whose edge is not in a graph, are left unchanged and return
        // false. In the normalising branch, count includes the source and target as well as the
        // bends, starting at pointCount()+2.
        if (route.countBends() <= 0 && route.getEdge() != null && route.getEdge().getGraph() != null) {
            removeNaNPoints(route);
            int count = trimPath(route, route.pointCount() + 2);
            // Self-loops with at most one bend get a dedicated shape.
            if (route.getEdge().isSelfLoop()) {
                // No bends: identical end points count as horizontal. Otherwise one corner bend at
                // (source.x, target.y) is prepended, which makes the first segment vertical.
                if (count == 2) {
                    Point source = getRoutePoint(route, 0);
                    Point target = getRoutePoint(route, 1);
                    if (samePoint(source, target)) {
                        return true;
                    }

                    if (source.x == target.x) {
                        return false;
                    }

                    if (source.y == target.y) {
                        return true;
                    }

                    route.addBend(source.x, target.y, null, 1);
                    return false;
                }

                // One bend: it is moved onto the source's axis along the dominant direction, and a
                // second bend is appended. Example: source (0,0), bend (10,50), target (30,0):
                // |dx| 10 < |dy| 50, so the bends become (0,50) and (30,50), giving vertical,
                // horizontal, vertical, and false is returned.
                if (count == 3) {
                    Point source = getRoutePoint(route, 0);
                    Point middle = getRoutePoint(route, 1);
                    Point target = getRoutePoint(route, 2);
                    double dx = middle.x - source.x;
                    double dy = middle.y - source.y;
                    if (Math.abs(dx) < Math.abs(dy)) {
                        route.getBend(0).setLocation(source.x, middle.y);
                        route.appendBend(target.x, middle.y);
                        return false;
                    }

                    route.getBend(0).setLocation(middle.x, source.y);
                    route.appendBend(middle.x, target.y);
                    return true;
                }
            }

            int limit;
            int minimum;
            trimTail: {
                // drop bends that lie too close to the target point
                if (count > 2) {
                    // Drops the last bend while it lies closer than HIT_TOLERANCE to the target,
                    // always keeping at least source and target. The distance is measured again,
                    // against the same target location, after each removal.
                    Point last = getRoutePoint(route, count - 1);
                    double length = Point.distance(getRoutePoint(route, count - 2), last);
                    do {
                        if (!(length < HIT_TOLERANCE)) {
                            break;
                        }

                        limit = count;
                        minimum = 2;
                        if (guard) {
                            break trimTail;
                        }

                        if (limit <= minimum) {
                            break;
                        }

                        route.removeBend(route.lastBend());
                        count--;
                        length = Point.distance(getRoutePoint(route, count - 2), last);
                    } while (!guard);
                }

                limit = count;
                minimum = 2;
            }

            // drop bends that lie too close to the source point
            if (limit > minimum) {
                // The same trimming is applied at the source end, measured from the source point.
                Point first = getRoutePoint(route, 0);
                double length = Point.distance(getRoutePoint(route, 1), first);
                do {
                    if (!(length < HIT_TOLERANCE) || count <= 2) {
                        break;
                    }

                    route.removeBend(route.firstBend());
                    count--;
                    length = Point.distance(getRoutePoint(route, 1), first);
                } while (!guard);
            }

            // The first segment's orientation comes from its dominant axis. Example: source (0,0)
            // and next point (10,40) give |dy| > |dx|, so the first segment is vertical, false is
            // returned and the first bend is moved to x 0.
            Point previous = getRoutePoint(route, 0);
            Point next = getRoutePoint(route, 1);
            Delta delta = new Delta(next, previous);
            int vertical = Math.abs(delta.dy()) > Math.abs(delta.dx()) ? 1 : 0;
            boolean result = vertical == 0;
            if (count > 2) {
                ControlPoint firstBend = route.firstBend();
                if (vertical != 0) {
                    firstBend.setLocation(previous.x, firstBend.getY());
                    if (guard) {
                        firstBend.setLocation(firstBend.getX(), previous.y);
                    }
                } else {
                    firstBend.setLocation(firstBend.getX(), previous.y);
                }

                previous = new Point(firstBend.getX(), firstBend.getY());
                // After each placed bend the expected orientation flips, so vertical describes the
                // segment that is checked next.
                vertical = vertical == 0 ? 1 : 0;
            }

            // Walks the remaining bends and makes each segment match the expected orientation.
            int index = 1;
            Delta segmentDelta;
            int sign;
            while (true) {
                if (index < route.pointCount()) {
                    ControlPoint bend = route.getBend(index);
                    Point location = new Point(bend.getX(), bend.getY());
                    segmentDelta = new Delta(location, previous);
                    double segmentDy = segmentDelta.dy();
                    sign = segmentDy > 0.0D ? 1 : segmentDy == 0.0D ? 0 : -1;
                    if (guard) {
                        break;
                    }

                    align: {
                        // A segment with no extent along its expected axis means the previous bend
                        // lies on a straight run. That bend is removed, the current bend becomes
                        // the new segment start, and the expected orientation stays the same.
                        if (sign == 0 && vertical != 0 || segmentDelta.dx() == 0.0D && vertical == 0) {
                            route.removeBend(route.getBend(index - 1));
                            previous = location;
                            count--;
                            index--;
                            if (!guard) {
                                break align;
                            }
                        }

                        // Here the segment's dominant axis disagrees with the expected one, for
                        // example a segment expected to be vertical that runs 50 across and 10
                        // down.
                        if ((Math.abs(segmentDelta.dy()) > Math.abs(segmentDelta.dx()) ? 1 : 0) != vertical) {
                            // insert a corner bend to restore the alternation
                            ControlPoint inserted = route.addBend(0.0D, 0.0D, bend, 0);
                            // Index and count are advanced to account for the point that was
                            // created next to the current bend.
                            index++;
                            count++;
                            if (vertical != 0) {
                                inserted.setLocation(previous.x, bend.getY());
                                if (guard) {
                                    inserted.setLocation(bend.getX(), previous.y);
                                }
                            } else {
                                inserted.setLocation(bend.getX(), previous.y);
                            }

                            previous = new Point(bend.getX(), bend.getY());
                            vertical = vertical == 0 ? 1 : 0;
                        }

                        // The bend is then slid onto the previous point's line: for a vertical
                        // segment it takes the previous x, for a horizontal one the previous y.
                        if (vertical != 0) {
                            bend.setLocation(previous.x, bend.getY());
                            if (guard) {
                                bend.setLocation(bend.getX(), previous.y);
                            }
                        } else {
                            bend.setLocation(bend.getX(), previous.y);
                        }

                        previous = new Point(bend.getX(), bend.getY());
                        vertical = vertical == 0 ? 1 : 0;
                    }

                    index++;
                    if (!guard) {
                        continue;
                    }
                }

                // Final segment, from the last bend (or the source) to the target.
                previous = getRoutePoint(route, count - 2);
                next = getRoutePoint(route, count - 1);
                segmentDelta = new Delta(next, previous);
                double lastDy = segmentDelta.dy();
                sign = lastDy > 0.0D ? 1 : lastDy == 0.0D ? 0 : -1;
                break;
            }

            // If the final segment lacks extent along its expected axis, the last bend is normally
            // removed. With exactly one bend whose two segments point into the same half-plane
            // (positive dot product), a copy of that bend is appended instead and the method
            // returns.
            if (sign == 0 && vertical != 0 || segmentDelta.dx() == 0.0D && vertical == 0 && count > 2) {
                if (count == 3) {
                    Point beforeLast = getRoutePoint(route, count - 3);
                    Delta previousDelta = new Delta(beforeLast, previous);
                    if (previousDelta.dx() * segmentDelta.dx() + previousDelta.dy() * segmentDelta.dy() > 0.0D) {
                        route.appendBend(previous.getX(), previous.getY());
                        count++;
                        return result;
                    }
                }

                route.removeBend(route.lastBend());
                count--;
                previous = getRoutePoint(route, count - 2);
                segmentDelta = new Delta(next, previous);
            }

            // Then bends are dropped from the end while the last segment is shorter than
            // HIT_TOLERANCE, and the expected orientation flips with each removal.
            double length = segmentDelta.length();
            int remaining;
            while (true) {
                if (length < HIT_TOLERANCE) {
                    remaining = route.pointCount();
                    if (guard) {
                        break;
                    }

                    if (remaining > 0) {
                        route.removeBend(route.lastBend());
                        count--;
                        previous = getRoutePoint(route, count - 2);
                        next = getRoutePoint(route, count - 1);
                        segmentDelta = new Delta(next, previous);
                        length = segmentDelta.length();
                        vertical = vertical == 0 ? 1 : 0;
                        if (!guard) {
                            continue;
                        }
                    }
                }

                remaining = route.pointCount();
                break;
            }

            // No bends are left, but source and target are offset on both axes, so a Z of two
            // bends at the midpoint is added. Example: source (0,0) and target (10,40) give |dx| <
            // |dy|, so the bends (0,20) and (10,20) are added and false is returned.
            if (remaining == 0) {
                if (previous.x != next.x && previous.y != next.y) {
                    if (Math.abs(segmentDelta.dx()) < Math.abs(segmentDelta.dy())) {
                        double middleY = (previous.y + next.y) * 0.5D;
                        route.appendBend(previous.x, middleY);
                        route.appendBend(next.x, middleY);
                        count++;
                        return false;
                    }

                    double middleX = (previous.x + next.x) * 0.5D;
                    route.appendBend(middleX, previous.y);
                    route.appendBend(middleX, next.y);
                    count++;
                    return true;
                }

                return result;
            }

            // A diagonal last segment is fixed by moving the last bend: for a horizontal last
            // segment it takes the target's y, for a vertical one the target's x.
            if (segmentDelta.dy() != 0.0D && segmentDelta.dx() != 0.0D) {
                if (vertical == 0) {
                    route.lastBend().setLocation(previous.x, next.getY());
                    if (!guard) {
                        return result;
                    }
                }

                route.lastBend().setLocation(next.getX(), previous.y);
            }

            return result;
        }

        return false;
    }

    /**
     * Replaces NaN source or target offsets with Point.ORIGIN and removes every bend that has a
     * NaN coordinate, so the later distance and equality tests in tidyPath do not run on NaN.
     */
    private static void removeNaNPoints(EdgePath route) {
        boolean guard = NodeRealizer.shortCircuit;
        Point sourceOffset = route.getSourcePoint();
        if (Double.isNaN(sourceOffset.getX()) || Double.isNaN(sourceOffset.getY())) {
            route.setSourcePoint(Point.ORIGIN);
        }

        if (route.pointCount() > 0) {
            BendCursor bends = route.bends();
            do {
                if (!bends.ok()) {
                    break;
                }

                ControlPoint bend = bends.bend();
                if (Double.isNaN(bend.getX()) || Double.isNaN(bend.getY())) {
                    route.removeBend(bend);
                }

                bends.next();
            } while (!guard);
        }

        Point targetOffset = route.getTargetPoint();
        if (Double.isNaN(targetOffset.getX()) || Double.isNaN(targetOffset.getY())) {
            route.setTargetPoint(Point.ORIGIN);
        }

    }

    /**
     * Removes bends that coincide with their predecessor and returns the
     * reduced number of route points.
     */
    public static int trimPath(EdgePath route, int count) {
        boolean guard = NodeRealizer.shortCircuit;
        // Only bends are removed. count includes the source and target, so with pointCount()+2 the
        // loop compares every bend with the point before it.
        if (route.countBends() <= 0 && route.getEdge() != null && route.getEdge().getGraph() != null) {
            int index = 1;
            int check;
            while (true) {
                if (index < count - 1) {
                    // Route point index is bend index-1. When it equals its predecessor, the
                    // predecessor is removed (the first bend when index is 1), and index steps
                    // back so the same position is compared again.
                    check = samePoint(getRoutePoint(route, index), getRoutePoint(route, index - 1)) ? 1 : 0;
                    if (guard) {
                        break;
                    }

                    if (check != 0) {
                        route.removeBend(route.getBend(index - 1));
                        count--;
                        index--;
                    }

                    index++;
                    if (!guard) {
                        continue;
                    }
                }

                check = count;
                break;
            }

            // A last bend sitting on the target is removed. For count route points, bend index
            // count-3 is the last bend; for example count 5 (three bends) gives bend 2.
            if (check > 2 && samePoint(getRoutePoint(route, count - 1), getRoutePoint(route, count - 2))) {
                route.removeBend(route.getBend(count - 3));
                count--;
            }

            return count;
        }

        return count;
    }

    /**
     * Called on release for every bend that belongs to a moved segment.
     */
    protected void pointMoved(ControlPoint bend, double x, double y) {
    }

    protected void simplifyPath(EdgePath route) {
        boolean guard = NodeRealizer.shortCircuit;
        // Removes bends that coincide with the source, with the target or with each other. Each
        // end check repeats until no such bend remains, followed by a single pass over the inner
        // bends.
        if (route.countBends() <= 0 && route.getEdge() != null && route.getEdge().getGraph() != null) {
            while (true) {
                int check = 0;
                int phase;
                // leading bends that coincide with the source point
                if (route.pointCount() > 0) {
                    // Leading bends equal to the source are removed one at a time, and the outer
                    // loop restarts after each removal.
                    check = samePoint(getRoutePoint(route, 0), getRoutePoint(route, 1)) ? 1 : 0;
                    if (!guard) {
                        if (check != 0) {
                            route.removeBend(route.firstBend());
                            if (!guard) {
                                continue;
                            }

                            phase = 0;
                        } else {
                            phase = 0;
                        }
                    } else {
                        phase = 1;
                    }
                } else {
                    phase = 0;
                }

                while (true) {
                    if (phase != 0) {
                        int start;
                        // trailing bends that coincide with the target point
                        if (check > 0) {
                            // check holds the bend count here. A last bend equal to the target is
                            // removed, and the count is taken again before the next test.
                            start = samePoint(getRoutePoint(route, route.pointCount()), getRoutePoint(route, route.pointCount() + 1)) ? 1 : 0;
                            if (!guard) {
                                if (start != 0) {
                                    route.removeBend(route.lastBend());
                                    if (!guard) {
                                        phase = 0;
                                        continue;
                                    }
                                }

                                start = 1;
                            }
                        } else {
                            start = 1;
                        }

                        // pairs of coinciding inner bends
                        int index = start;
                        while (index < route.pointCount()) {
                            // Two adjacent coinciding bends are both removed. The zero-length
                            // segment between them vanishes, and the segments on either side,
                            // which pass through that point along the same axis, merge into one,
                            // so the alternation is kept.
                            if (samePoint(getRoutePoint(route, index), getRoutePoint(route, index + 1))) {
                                route.removeBend(route.getBend(index));
                                route.removeBend(route.getBend(index - 1));
                                index--;
                            }

                            index++;
                            if (guard) {
                                break;
                            }
                        }

                        return;
                    }

                    check = route.pointCount();
                    phase = 1;
                }
            }
        }
    }

    /**
     * Runs trimEnds on the route of every edge in the collection, in iteration order.
     */
    static void trimEndsOf(Graph2D graph, Collection edges) {
        boolean guard = NodeRealizer.shortCircuit;
        Iterator iterator = edges.iterator();

        while (iterator.hasNext()) {
            Edge edge = (Edge) iterator.next();
            trimEnds(graph.getEdgeRealizer(edge));
            if (guard) {
                break;
            }
        }

    }

    /**
     * Removes end bends that lie inside the source or target node and moves the
     * corresponding port to their location.
     */
    static void trimEnds(EdgePath route) {
        Graph2D graph = route.getGraph();
        // Nothing is done for routes without bends or for edges that are not in a graph.
        if (route.pointCount() > 0 && route.getEdge() != null && route.getEdge().getGraph() != null) {
            Edge edge = route.getEdge();
            NodeRealizer source = route.getSourceRealizer();
            // While the route has more bends than fixed points and its first bend lies inside the
            // source node, the source port is moved to that bend and the bend is removed. A null
            // result from removePoint ends the loop.
            while (route.pointCount() > route.countBends() && source.contains(route.firstBend().getX(), route.firstBend().getY())) {
                graph.setSourcePoint(edge, route.firstBend().location());
                if (route.removeBend(route.firstBend()) == null) {
                    break;
                }
            }

            NodeRealizer target = route.getTargetRealizer();
            do {
                // The target end is handled the same way, using the last bend and the target node.
                if (route.pointCount() <= route.countBends() || !target.contains(route.lastBend().getX(), route.lastBend().getY())) {
                    return;
                }

                graph.setTargetPoint(edge, route.lastBend().location());
            } while (null != route.removeBend(route.lastBend()));
        }
    }

    private static boolean samePoint(Point first, Point second) {
        // Uses identity or Double.compare, so NaN matches NaN while 0.0 does not match -0.0.
        return first == second || Double.compare(first.getX(), second.getX()) == 0 && Double.compare(first.getY(), second.getY()) == 0;
    }

    /**
     * These static accessors give other classes in the package direct access to the mode's private
     * state and to cancelEdit.
     */
    static GraphListener getGraphListener(OrthogonalEdgeEditMode mode) {
        return mode.graphListener;
    }

    static GraphListener setGraphListener(OrthogonalEdgeEditMode mode, GraphListener listener) {
        return mode.graphListener = listener;
    }

    static DragBounds getBounds(OrthogonalEdgeEditMode mode) {
        return mode.dragBounds;
    }

    static EdgePath peekActivePath(OrthogonalEdgeEditMode mode) {
        return mode.activePath;
    }

    static void cancelEditOf(OrthogonalEdgeEditMode mode) {
        mode.cancelEdit();
    }

    static Point getPressPoint(OrthogonalEdgeEditMode mode) {
        return mode.pressPoint;
    }
}
