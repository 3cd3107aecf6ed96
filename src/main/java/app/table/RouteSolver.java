/*
 * Tracks an edge label while it is dragged and decides which placement it should snap to. init
 * records the drag size, the label's starting box and the placement stored on the label (or the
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
    private Placement frame;
    /**
     * Placement chosen by the latest update; it starts equal to frame.
     */
    private Placement result;
    private AnchoredBox start;
    private double width;
    private double height;
    /**
     * Anchor of the starting box, kept for the accessors.
     */
    private Point center;
    private EdgeTracker tracker;

    RouteSolver(EdgeLabelModel var1) {
        this.owner = var1;
    }

    public void init(UpdateEvent var1) {
        this.width = var1.getWidth();
        this.height = var1.getHeight();
        EdgeLabel var3 = (EdgeLabel)var1.getSource();
        this.start = var3.bounds();
        this.center = this.start.getAnchor();
        Object var5 = var3.getModelParameter();
        // A label parameter that is not a Placement, including null, falls back to the owner's
        // default placement.
        Placement var4 = (Placement)(var5 instanceof Placement ? var5 : this.owner.createDefaultParams());
        this.frame = var4;
        this.result = var4;
        Segment var6 = var1.getSegment();
        // Only a tracking segment gets a tracker; it is anchored to the segment before start
        // receives the drag size as a point.
        if (var6.isTracking()) {
            this.tracker = var6.getTracker();
            this.tracker.setAnchor(var6.anchor);
            this.tracker.start(new Point(this.width, this.height), (EdgeLabel)var1.getSource());
        }

    }

    /**
     * Called on each drag step. While the event is active, a route result is computed and the
     * context chooses a point from it. If that point is farther from the box anchor than a
     * zoom-dependent threshold, the box moves there and the finder resolves a placement at the new
     * anchor. An inactive event stops tracking, if any, and restores the context. In every case the
     * context's placement becomes result and is stored as the label's parameter.
     */
    public void update(UpdateEvent var1) {
        boolean var12 = NodeRealizer.strict;
        RouteContext var2 = new RouteContext(this, var1);
        if (var1.isActive()) {
            RouteResult var3 = this.isSimpleEdge(((EdgeLabel)var1.getSource()).getEdge()) ? this.directRoute(var2) : this.searchRoute(var2);
            ItemList var4 = new ItemList();
            // A null result means the anchor is outside the snap distance, so the context goes
            // back to its saved state.
            if (var3 == null) {
                var2.restore();
                if (var12) {
                    var4.add(var3);
                    var2.placement = var3.getPlacement();
                }
            } else {
                var4.add(var3);
                var2.placement = var3.getPlacement();
            }

            Point var5 = var2.choosePoint(var4);
            AnchoredBox var6 = var2.currentBox();
            double var7 = var2.getZoom();
            // The threshold is 0.1 below zoom 1 and 0.1 divided by zoom otherwise; at zoom 2 it is
            // 0.05, and any smaller move leaves the anchor and placement unchanged.
            double var9 = var7 < 1.0 ? 0.1 : 0.1 / var7;
            if (Point.distance(var6.getAnchor(), var5) > var9) {
                EdgePath var11 = var2.label.getRoute();
                var2.box = var2.box.moveTo(var5);
                var2.placement = (Placement)var2.finder.createModelParameter(var2.box, var11, var11.getSourceRealizer(), var11.getTargetRealizer());
                if (var12) {
                    this.tracker.stop();
                    var2.restore();
                }
            }
        } else {
            // A segment that was not tracking in init has no tracker to stop.
            if (this.tracker != null) {
                this.tracker.stop();
            }
            var2.restore();
        }

        this.result = var2.placement;
        var2.label.setModelParameter(var2.placement);
    }

    /**
     * True only for a self-loop whose route has exactly one segment.
     */
    private boolean isSimpleEdge(Edge var1) {
        Edge var2 = var1;
        Graph2D var3 = (Graph2D)var1.getGraph();
        EdgePath var4 = var3.getEdgeRealizer(var2);
        return var2.isSelfLoop() && var4.bendCount() == 0;
    }

    public void onSignal(UpdateEvent var1) {
        this.clear();
    }

    public void reset() {
        this.clear();
    }

    /**
     * Width, height and center are kept; only the object references are dropped.
     */
    private void clear() {
        this.owner = null;
        this.tracker = null;
        this.start = null;
        this.frame = null;
        this.result = null;
    }

    /**
     * Snaps to the midpoint of the route's path when the box anchor lies closer than the snap
     * distance. The result carries the placement found against frame and bounds made of that point
     * grown by the margin. Otherwise null is returned.
     */
    private RouteResult directRoute(RouteContext var1) {
        double var2 = var1.getSnapDistance();
        EdgeLabelModel var4 = var1.finder;
        AnchoredBox var5 = var1.box;
        EdgeLabel var6 = var1.label;
        EdgePath var7 = var6.getRoute();
        Placement frame = (Placement)var4.findPlacement(var5, var7, this.frame, (byte)0);
        Point var10 = new Polyline(var7.routePoints()).getMidPoint();
        if (Point.distance(var5.getAnchor(), var10) < var2) {
            PointBounds var12 = new PointBounds();
            var12.add(var10);
            var12.grow(var1.margin);
            return new RouteResult(frame, var10, var12);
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
    private RouteResult searchRoute(RouteContext var1) {
        boolean var31 = NodeRealizer.strict;
        double var2 = var1.getSnapDistance();
        EdgeLabelModel var4 = var1.finder;
        Placement var5 = var1.original;
        AnchoredBox var6 = var1.box;
        EdgeLabel var7 = var1.label;
        EdgePath var8 = var7.getRoute();
        NodeRealizer var9 = var8.getSourceRealizer();
        NodeRealizer var10 = var8.getTargetRealizer();
        Placement var11 = (Placement)var4.findPlacement(var6, var8, var5, (byte)0);
        Point var12 = var4.getAnchor(var6.getSize(), var8, var9, var10, var11).getAnchor();
        LineSegment frame = var11.getLineSegment();
        PointBounds var14 = null;
        // With no line segment the bounds stay null, no candidate passes the check below, and the
        // computed spot is returned.
        if (frame != null) {
            Point var15 = frame.start();
            Point var16 = frame.end();
            var14 = new PointBounds(var15.getX(), var15.getY(), var16.getX(), var16.getY());
            var14.grow(var1.margin);
        }

        if (Point.distance(var6.getAnchor(), var12) < var2) {
            CandidateQuery var17 = new CandidateQuery();
            var17.setPlacement(var11);
            var17.setFinder(var4);
            var17.setBox(var6);
            var17.setModel(var7.getModel());
            ItemList var18 = var4.findCandidates(var17, var8, var9, var10);
            Candidate var19 = null;
            // A candidate must lie closer than half the snap distance; with a snap distance of 10
            // only candidates within 5 count, and each closer match lowers the limit.
            double var20 = var2 * 0.5;
            if (var18 != null && !var18.isEmpty()) {
                // A route has one more segment than bends; this count wraps negative indices in
                // sameSpot.
                int var22 = var8.bendCount() + 1;
                ItemCursor var23 = var18.cursor();

                do {
                    boolean var24 = true;
                    if (var23.ok()) {
                        var24 = false;
                    }

                    if (var24) {
                        break;
                    }

                    Candidate var25 = (Candidate)var23.current();
                    Point var26 = var25.getBox().getAnchor();
                    if (var31) {
                        break;
                    }

                    // keep the closest candidate on the same segment and side
                    if (var14 != null && sameSpot(var11, var25.getParameter(), var22)) {
                        // Every matching candidate widens the bounds, even one that is not chosen.
                        var14.add(var26);
                        double var27 = Point.distance(var26, var12);
                        if (var27 < var20) {
                            var20 = var27;
                            var19 = var25;
                        }
                    }

                    var23.next();
                } while(!var31);

                if (var19 != null) {
                    return new RouteResult((Placement)var19.getParameter(), var19.getBox().getAnchor(), var14);
                }
            }

            // No candidate qualified, so the placement and spot computed above are used.
            return new RouteResult(var11, var12, var14);
        } else {
            return null;
        }
    }

    // Negative indices count from the end, so they are wrapped by the segment count first.
    private static boolean sameSpot(Object var0, Object var1, int var2) {
        Placement var3 = (Placement)var0;
        int var4 = var3.getIndex();
        // Example: with 4 segments index -1 becomes 3, so placements with indices -1 and 3 on the
        // same side match.
        int var5 = var4 < 0 ? var4 + var2 : var4;
        Placement var6 = (Placement)var1;
        int var7 = var6.getIndex();
        return var5 == (var7 < 0 ? var7 + var2 : var7) && var3.getSide() == var6.getSide();
    }

    /**
     * This accessor and the ones below return raw fields; the reference fields read null after
     * clear.
     */
    static double widthOf(RouteSolver var0) {
        return var0.width;
    }

    static double heightOf(RouteSolver var0) {
        return var0.height;
    }

    static Point centerOf(RouteSolver var0) {
        return var0.center;
    }

    static EdgeLabelModel ownerOf(RouteSolver var0) {
        return var0.owner;
    }

    static Placement resultOf(RouteSolver var0) {
        return var0.result;
    }

    static Placement frameOf(RouteSolver var0) {
        return var0.frame;
    }

    static EdgeTracker trackerOf(RouteSolver var0) {
        return var0.tracker;
    }

    static AnchoredBox startOf(RouteSolver var0) {
        return var0.start;
    }
}
