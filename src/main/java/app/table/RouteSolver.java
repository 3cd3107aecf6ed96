/*
 * Tracks an edge label while it is dragged and decides which placement it should snap to. init
 * records the drag start, the label's starting box and the placement stored on the label (or the
 * owner's default), and starts the segment's tracker when tracking is on. Each update picks a
 * route result, either a direct one for a one-segment self-loop or one from a candidate search,
 * and writes the chosen placement back onto the label and into result. onSignal and reset drop the
 * references, so init must run again before the next update. The static accessors expose the
 * private state to the rest of the package.
 */
package app.table;

import app.graph.Edge;
import app.base.ItemCursor;
import app.base.ItemList;
import app.geom.AnchoredBox;
import app.geom.LineSegment;
import app.geom.Point;
import app.layout.Candidate;
import app.layout.CandidateQuery;
import app.layout.EdgeLabelModel;
import b.geom.Polyline;

class RouteSolver implements DragHandler {
    private EdgeLabelModel owner;
    /**
     * Placement the label had when the drag began; directRoute uses it as the reference when
     * looking up a placement.
     */
    private Placement original;
    /**
     * Placement chosen by the latest update; it starts equal to original.
     */
    private Placement result;
    private AnchoredBox start;
    private double startX;
    private double startY;
    /**
     * Anchor of the starting box, kept for the accessors.
     */
    private Point center;
    private EdgeTracker tracker;

    RouteSolver(EdgeLabelModel owner) {
        this.owner = owner;
    }

    public void init(UpdateEvent event) {
        this.startX = event.getX();
        this.startY = event.getY();
        EdgeLabel label = (EdgeLabel)event.getSource();
        this.start = label.bounds();
        this.center = this.start.getAnchor();
        Object parameter = label.getModelParameter();
        // A label parameter that is not a Placement, including null, falls back to the owner's
        // default placement.
        Placement placement = (Placement)(parameter instanceof Placement ? parameter : this.owner.createDefaultParams());
        this.original = placement;
        this.result = placement;
        Segment segment = event.getSegment();
        // Only a tracking segment gets a tracker; it is anchored to the segment before start
        // receives the drag start as a point.
        if (segment.isTracking()) {
            this.tracker = segment.getTracker();
            this.tracker.setAnchor(segment.anchor);
            this.tracker.start(new Point(this.startX, this.startY), (EdgeLabel)event.getSource());
        }

    }

    /**
     * Called on each drag step. While the event is active, a route result is computed and the
     * context chooses a point from it. If that point is farther from the box anchor than a
     * zoom-dependent threshold, the box moves there and the finder resolves a placement at the new
     * anchor. An inactive event stops tracking, if any, and restores the context. In every case the
     * context's placement becomes result and is stored as the label's parameter.
     */
    public void update(UpdateEvent event) {
        boolean strict = NodeRealizer.strict;
        RouteContext context = new RouteContext(this, event);
        if (event.isActive()) {
            RouteResult route = this.isSimpleEdge(((EdgeLabel)event.getSource()).getEdge()) ? this.directRoute(context) : this.searchRoute(context);
            ItemList results = new ItemList();
            // A null result means the anchor is outside the snap distance, so the context goes
            // back to its saved state.
            if (route == null) {
                context.restore();
                if (strict) {
                    results.add(route);
                    context.placement = route.getPlacement();
                }
            } else {
                results.add(route);
                context.placement = route.getPlacement();
            }

            Point point = context.choosePoint(results);
            AnchoredBox box = context.currentBox();
            double zoom = context.getZoom();
            // The threshold is 0.1 below zoom 1 and 0.1 divided by zoom otherwise; at zoom 2 it is
            // 0.05, and any smaller move leaves the anchor and placement unchanged.
            double threshold = zoom < 1.0 ? 0.1 : 0.1 / zoom;
            if (Point.distance(box.getAnchor(), point) > threshold) {
                EdgePath path = context.label.getRoute();
                context.box = context.box.moveTo(point);
                context.placement = (Placement)context.finder.createModelParameter(context.box, path, path.getSourceRealizer(), path.getTargetRealizer());
                if (strict) {
                    this.tracker.stop();
                    context.restore();
                }
            }
        } else {
            // A segment that was not tracking in init has no tracker to stop.
            if (this.tracker != null) {
                this.tracker.stop();
            }
            context.restore();
        }

        this.result = context.placement;
        context.label.setModelParameter(context.placement);
    }

    /**
     * True only for a self-loop whose route has exactly one segment.
     */
    private boolean isSimpleEdge(Edge edge) {
        Graph2D graph = (Graph2D)edge.getGraph();
        EdgePath path = graph.getEdgeRealizer(edge);
        return edge.isSelfLoop() && path.bendCount() == 0;
    }

    public void onSignal(UpdateEvent event) {
        this.clear();
    }

    public void reset() {
        this.clear();
    }

    /**
     * startX, startY and center are kept; only the object references are dropped.
     */
    private void clear() {
        this.owner = null;
        this.tracker = null;
        this.start = null;
        this.original = null;
        this.result = null;
    }

    /**
     * Snaps to the midpoint of the route's path when the box anchor lies closer than the snap
     * distance. The result carries the placement found against original and bounds made of that
     * point grown by the margin. Otherwise null is returned.
     */
    private RouteResult directRoute(RouteContext context) {
        double snapDistance = context.getSnapDistance();
        EdgeLabelModel finder = context.finder;
        AnchoredBox box = context.box;
        EdgeLabel label = context.label;
        EdgePath path = label.getRoute();
        Placement placement = (Placement)finder.findPlacement(box, path, this.original, (byte)0);
        Point midPoint = new Polyline(path.routePoints()).getMidPoint();
        if (Point.distance(box.getAnchor(), midPoint) < snapDistance) {
            PointBounds bounds = new PointBounds();
            bounds.add(midPoint);
            bounds.grow(context.margin);
            return new RouteResult(placement, midPoint, bounds);
        } else {
            return null;
        }
    }

    /**
     * Finds a placement for the box against the original placement and computes where a box of
     * that size would sit under it. If the current anchor is not closer than the snap distance to
     * that spot, null is returned. Otherwise the finder's candidates are scanned, and the closest
     * one with the same segment and side replaces the computed spot.
     */
    private RouteResult searchRoute(RouteContext context) {
        boolean strict = NodeRealizer.strict;
        double snapDistance = context.getSnapDistance();
        EdgeLabelModel finder = context.finder;
        Placement original = context.original;
        AnchoredBox box = context.box;
        EdgeLabel label = context.label;
        EdgePath path = label.getRoute();
        NodeRealizer source = path.getSourceRealizer();
        NodeRealizer target = path.getTargetRealizer();
        Placement placement = (Placement)finder.findPlacement(box, path, original, (byte)0);
        Point spot = finder.getAnchor(box.getSize(), path, source, target, placement).getAnchor();
        LineSegment segment = placement.getLineSegment();
        PointBounds bounds = null;
        // With no line segment the bounds stay null, no candidate passes the check below, and the
        // computed spot is returned.
        if (segment != null) {
            Point start = segment.start();
            Point end = segment.end();
            bounds = new PointBounds(start.getX(), start.getY(), end.getX(), end.getY());
            bounds.grow(context.margin);
        }

        if (Point.distance(box.getAnchor(), spot) < snapDistance) {
            CandidateQuery query = new CandidateQuery();
            query.setPlacement(placement);
            query.setFinder(finder);
            query.setBox(box);
            query.setModel(label.getModel());
            ItemList candidates = finder.findCandidates(query, path, source, target);
            Candidate best = null;
            // A candidate must lie closer than half the snap distance; with a snap distance of 10
            // only candidates within 5 count, and each closer match lowers the limit.
            double bestDistance = snapDistance * 0.5;
            if (candidates != null && !candidates.isEmpty()) {
                // A route has one more segment than bends; this count wraps negative indices in
                // sameSpot.
                int segmentCount = path.bendCount() + 1;
                ItemCursor cursor = candidates.cursor();

                do {
                    boolean done = true;
                    if (cursor.ok()) {
                        done = false;
                    }

                    if (done) {
                        break;
                    }

                    Candidate candidate = (Candidate)cursor.current();
                    Point anchor = candidate.getBox().getAnchor();
                    if (strict) {
                        break;
                    }

                    // keep the closest candidate on the same segment and side
                    if (bounds != null && sameSpot(placement, candidate.getParameter(), segmentCount)) {
                        // Every matching candidate widens the bounds, even one that is not chosen.
                        bounds.add(anchor);
                        double distance = Point.distance(anchor, spot);
                        if (distance < bestDistance) {
                            bestDistance = distance;
                            best = candidate;
                        }
                    }

                    cursor.next();
                } while(!strict);

                if (best != null) {
                    return new RouteResult((Placement)best.getParameter(), best.getBox().getAnchor(), bounds);
                }
            }

            // No candidate qualified, so the placement and spot computed above are used.
            return new RouteResult(placement, spot, bounds);
        } else {
            return null;
        }
    }

    // Negative indices count from the end, so they are wrapped by the segment count first.
    private static boolean sameSpot(Object first, Object second, int segmentCount) {
        Placement firstPlacement = (Placement)first;
        int firstIndex = firstPlacement.getIndex();
        // Example: with 4 segments index -1 becomes 3, so placements with indices -1 and 3 on the
        // same side match.
        int firstWrapped = firstIndex < 0 ? firstIndex + segmentCount : firstIndex;
        Placement secondPlacement = (Placement)second;
        int secondIndex = secondPlacement.getIndex();
        return firstWrapped == (secondIndex < 0 ? secondIndex + segmentCount : secondIndex) && firstPlacement.getSide() == secondPlacement.getSide();
    }

    /**
     * This accessor and the ones below return raw fields; the reference fields read null after
     * clear.
     */
    static double startXOf(RouteSolver solver) {
        return solver.startX;
    }

    static double startYOf(RouteSolver solver) {
        return solver.startY;
    }

    static Point centerOf(RouteSolver solver) {
        return solver.center;
    }

    static EdgeLabelModel ownerOf(RouteSolver solver) {
        return solver.owner;
    }

    static Placement resultOf(RouteSolver solver) {
        return solver.result;
    }

    static Placement originalOf(RouteSolver solver) {
        return solver.original;
    }

    static EdgeTracker trackerOf(RouteSolver solver) {
        return solver.tracker;
    }

    static AnchoredBox startOf(RouteSolver solver) {
        return solver.start;
    }
}
