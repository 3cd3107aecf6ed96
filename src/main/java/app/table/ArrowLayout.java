/*
 * Positions an arrow-like shape on an edge path and offers candidate positions for it. An
 * ArrowAnchor pairs a ratio with a segment index. placeOnPath turns the anchor into a Pose, a
 * point plus a tangent angle, on the polyline from createPath. fillPosition shifts that point
 * sideways by the tail offset, and arrowAt turns the pose into an AnchoredBox using size, bend
 * factor and rotation. findCandidates samples poses along every segment to list candidates, and
 * findPlacement and createModelParameter pick the one nearest a given box, while getAnchor and
 * angleAtPoint resolve a single anchor, falling back to the path midpoint when the parameter object
 * is not an ArrowAnchor.
 */
package app.table;

import app.base.ItemList;
import app.geom.AnchoredBox;
import app.geom.Size;
import b.geom.PathCursor;
import b.geom.PathIterator;
import app.geom.Point;
import b.geom.Polyline;
import app.geom.LineSegment;
import app.layout.EdgeLabelModel;
import app.layout.Candidate;
import app.layout.CandidateQuery;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;
import b.layout.PathBuilder;

public class ArrowLayout implements EdgeLabelModel {
    /**
     * Sideways distance the anchor point is moved off the path, along the tangent turned a quarter
     * turn; see fillPosition.
     */
    private double tailOffset;
    /**
     * Extra angle in radians added to the path tangent in arrowAt and angleAtPoint, and negated
     * when sizing samples in findCandidates; it stays 0.0 unless set.
     */
    private double rotation;
    /**
     * Decides how far along the tangent the shape is placed: arrowAt moves the reference point by
     * length times (bendFactor - 1).
     */
    private double bendFactor;
    /**
     * Multiplier on segment length when findCandidates works out how many candidates a segment
     * gets; larger values give denser samples.
     */
    private double inset;
    /**
     * Passed to PathBuilder.build by createPath.
     */
    private double pathGap;
    /**
     * Fraction of the scale used to shift the shape across the tangent in arrowAt.
     */
    private double size;

    /**
     * The defaults move the shape back by half its length and across by half its scale, with no
     * tail offset; rotation is left at 0.0.
     */
    public ArrowLayout() {
        this.tailOffset = 0.0;
        this.pathGap = 0.0;
        this.size = 0.5;
        this.bendFactor = 0.5;
        this.inset = 1.0;
    }

    public double getSize() {
        return this.size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getRotation() {
        return this.rotation;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public double getBendFactor() {
        return this.bendFactor;
    }

    public void setBendFactor(double bendFactor) {
        this.bendFactor = bendFactor;
    }

    public double getInset() {
        return this.inset;
    }

    public void setInset(double inset) {
        this.inset = inset;
    }

    public double getTailOffset() {
        return this.tailOffset;
    }

    public void setTailOffset(double tailOffset) {
        this.tailOffset = tailOffset;
    }

    /**
     * Ratio 0.5 with segment -1 means the midpoint of the whole path, measured by length in
     * placeOnPath.
     */
    public Object createDefaultParams() {
        return new ArrowAnchor(0.5, -1);
    }

    /**
     * Any anchor that is not an ArrowAnchor, null included, is replaced by the midpoint default,
     * so the cast below cannot fail.
     */
    public AnchoredBox getAnchor(Size arrowShape, EdgeLayout geom, NodeLayout sourceEnd, NodeLayout targetEnd, Object anchor) {
        if (!(anchor instanceof ArrowAnchor)) {
            anchor = createDefaultParams();
        }
        ArrowAnchor arrowAnchor = (ArrowAnchor)anchor;
        Pose pose = new Pose(null);
        placeOnPath(geom, sourceEnd, targetEnd, arrowAnchor, pose);
        // The width of arrowShape is handed to arrowAt as the scale and its height as the
        // length.
        return arrowAt(arrowShape.getWidth(), arrowShape.getHeight(), pose);
    }

    /**
     * The tangent angle plus rotation becomes the unit direction (sin a, -cos a). The reference
     * point then moves along it by length*(bendFactor-1) and across it by -scale*size. Example
     * with defaults, angle 0, length 10 and scale 4: the direction is (0,-1), along is -5 and
     * across is -2, so x = pose.x - 2 and y = pose.y + 5.
     */
    private AnchoredBox arrowAt(double scale, double arrowLength, Pose arrowPose) {
        double angle = arrowPose.angle + this.getRotation();
        double dx = Math.sin(angle);
        double dy = -Math.cos(angle);
        double along = arrowLength * (this.getBendFactor() - 1.0);
        double across = -scale * this.getSize();
        double x = arrowPose.x + dx * along - dy * across;
        double y = arrowPose.y + dy * along + dx * across;
        return new AnchoredBox(x, y, scale, arrowLength, dx, dy);
    }

    /**
     * Overridable hook; every placement and sampling call goes through it, so an overriding path
     * changes getAnchor, findCandidates and angleAtPoint alike.
     */
    protected Polyline createPath(EdgeLayout geom, NodeLayout sourceEnd, NodeLayout targetEnd) {
        return PathBuilder.build(geom, sourceEnd, targetEnd, this.pathGap);
    }

    private void placeOnPath(EdgeLayout geom, NodeLayout sourceEnd, NodeLayout targetEnd, ArrowAnchor anchor, Pose pose) {
        int segmentIndex = anchor.getIndex();
        Polyline path = this.createPath(geom, sourceEnd, targetEnd);
        Point ptb;
        Point pte;
        // An empty path falls back to the straight line between the source and target locations,
        // and the segment index is ignored.
        if (path.pointCount() <= 0) {
            ptb = PathBuilder.locate(geom.getSourcePoint(), sourceEnd);
            pte = PathBuilder.locate(geom.getTargetPoint(), targetEnd);
            double tx = ptb.x * (1.0 - anchor.ratio()) + pte.x * anchor.ratio();
            double ty = ptb.y * (1.0 - anchor.ratio()) + pte.y * anchor.ratio();
            double dx = pte.x - ptb.x;
            double dy = pte.y - ptb.y;
            double len = Math.sqrt(dx * dx + dy * dy);
            double tanX;
            double tanY;
            // Coincident endpoints give zero length, so the default tangent (1,0) avoids dividing
            // by zero.
            if (len > 0.0) {
                tanX = dx / len;
                tanY = dy / len;
            } else {
                tanX = 1.0;
                tanY = 0.0;
            }

            this.fillPosition(pose, tx, ty, tanX, tanY);
        } else if (segmentIndex < 0 || path.pointCount() < 2) {
            // no segment given, or a single point without segments: the ratio is measured along
            // the whole path
            double targetDistance = path.length() * anchor.ratio();
            // Example: segments of 30 and 70 with ratio 0.5 give a target of 50. The first segment
            // ends at 30, so the second holds the point with t = (50 - 30) / 70.
            PathCursor cursor = path.cursor();
            Point prev = cursor.current();
            double alongPath = 0.0;
            cursor.advance();

            while(cursor.hasNext()) {
                Point next = cursor.current();
                double dx = next.x - prev.x;
                double dy = next.y - prev.y;
                double len = Math.sqrt(dx * dx + dy * dy);
                // The first segment whose end reaches the target distance holds the point; t is
                // the share of that segment still needed.
                if (alongPath + len >= targetDistance) {
                    double t = len > 0.0 ? (targetDistance - alongPath) / len : 0.0;
                    double x = prev.x * (1.0 - t) + next.x * t;
                    double y = prev.y * (1.0 - t) + next.y * t;
                    double tanX;
                    double tanY;
                    if (len > 0.0) {
                        tanX = dx / len;
                        tanY = dy / len;
                    } else {
                        tanX = 1.0;
                        tanY = 0.0;
                    }

                    this.fillPosition(pose, x, y, tanX, tanY);
                    return;
                }

                prev = next;
                alongPath += len;
                cursor.advance();
            }

            // Reached when the walk never meets the target, as with a ratio above 1 or a path of a
            // single point; the pose then sits on the last point visited, with tangent (1,0).
            this.fillPosition(pose, prev.x, prev.y, 1.0, 0.0);
        } else {
            // The index is clamped to the last segment, pointCount - 2, since n points form n - 1
            // segments; four points and index 7 use segment 2. The ratio then applies within that
            // segment only.
            LineSegment seg = path.segment(Math.min(segmentIndex, path.pointCount() - 2));
            ptb = seg.start();
            pte = seg.end();
            double tx = ptb.x * (1.0 - anchor.ratio()) + pte.x * anchor.ratio();
            double ty = ptb.y * (1.0 - anchor.ratio()) + pte.y * anchor.ratio();
            double dx = pte.x - ptb.x;
            double dy = pte.y - ptb.y;
            double len = Math.sqrt(dx * dx + dy * dy);
            double tanX;
            double tanY;
            if (len > 0.0) {
                tanX = dx / len;
                tanY = dy / len;
            } else {
                tanX = 1.0;
                tanY = 0.0;
            }

            this.fillPosition(pose, tx, ty, tanX, tanY);
        }

    }

    /**
     * Moves the point by tailOffset along (-dirY, dirX) and stores the tangent angle. With
     * direction (1,0) and offset 3, x is unchanged and y grows by 3. Callers pass a unit
     * direction, so the shift is exactly the offset.
     */
    void fillPosition(Pose pose, double x, double y, double dirX, double dirY) {
        double offset = this.getTailOffset();
        pose.x = x - dirY * offset;
        pose.y = y + dirX * offset;
        pose.angle = this.angleOf(dirX, dirY);
    }

    /**
     * Overridable; atan2 gives radians in the range -pi to pi.
     */
    protected double angleOf(double dx, double dy) {
        return Math.atan2(dy, dx);
    }

    /**
     * Lists candidate Candidates for the target's shape. Every segment longer than 0.1 yields one
     * candidate at ratio 0, evenly spaced interior ones, and one at ratio 1, each tagged with its
     * segment index.
     */
    public ItemList findCandidates(EdgeLabelLayout target, EdgeLayout geomCtx, NodeLayout sourceEnd, NodeLayout targetEnd) {
        ItemList result = new ItemList();
        AnchoredBox arrowShape = target.bounds();
        Pose pose = new Pose(null);
        Polyline path = this.createPath(geomCtx, sourceEnd, targetEnd);
        int segIdx = 0;
        double bf = this.getInset();
        double w = arrowShape.getWidth();
        double h = arrowShape.getHeight();
        AnchoredBox shape = new AnchoredBox(0.0, 0.0, w, h);
        double angle = -this.getRotation();
        shape.rotate(angle);
        // The spacing unit is the outline perimeter of a width-by-height shape rotated by minus
        // the rotation.
        double perimeter = shape.getOutline().length();
        boolean atEnd = false;
        LineSegment seg;
        // segIdx counts every segment, short ones included, so the stored indices also count
        // segments that were skipped.
        for(PathIterator pathIt = path.iterator(); pathIt.hasNext(); ++segIdx) {
            seg = pathIt.current();
            Point ptb = seg.start();
            Point pte = seg.end();
            double length = seg.length();
            if (length > 0.1) {
                double dx = pte.x - ptb.x;
                double dy = pte.y - ptb.y;
                this.fillPosition(pose, ptb.x, ptb.y, dx / length, dy / length);
                atEnd = false;
                ArrowAnchor p = new ArrowAnchor(0.0, segIdx);
                // Width is passed to arrowAt as the scale and height as the length.
                result.add(new Candidate(this.arrowAt(w, h, pose), p, target, false));
                // Example: length 200, inset 1.0 and perimeter 40 give 5 steps of 0.2, so interior
                // samples at 0.2, 0.4, 0.6 and 0.8 plus the two ends make six items. The count is
                // capped at 100, and a count of zero falls back to step 1.
                int nSteps = Math.min(100, (int)Math.floor(bf * length / perimeter));
                double step = nSteps == 0 ? 1.0 : 1.0 / nSteps;

                double frac;
                // Runs nSteps - 1 times, once per interior point.
                for(frac = step; nSteps > 1; frac += step) {
                    this.fillPosition(pose, ptb.x * (1.0 - frac) + pte.x * frac, ptb.y * (1.0 - frac) + pte.y * frac, dx / length, dy / length);
                    p = new ArrowAnchor(frac, segIdx);
                    result.add(new Candidate(this.arrowAt(w, h, pose), p, target, false));
                    --nSteps;
                }

                this.fillPosition(pose, pte.x, pte.y, dx / length, dy / length);
                p = new ArrowAnchor(1.0, segIdx);
                result.add(new Candidate(this.arrowAt(w, h, pose), p, target, false));
                atEnd = true;
            }

            pathIt.advance();
        }

        // atEnd stays false only when no segment was longer than 0.1, because short segments never
        // reset it. In that case one item from the default midpoint anchor keeps the list from
        // being empty.
        if (!atEnd) {
            ArrowAnchor pe = (ArrowAnchor)this.createDefaultParams();
            this.placeOnPath(geomCtx, sourceEnd, targetEnd, pe, pose);
            result.add(new Candidate(this.arrowAt(w, h, pose), pe, target, false));
        }

        return result;
    }

    /**
     * The anchor anywhere on the path whose candidate box lies nearest the shape, as in
     * findPlacement.
     */
    public Object createModelParameter(AnchoredBox shape, EdgeLayout geom, NodeLayout sourceEnd, NodeLayout targetEnd) {
        return this.nearestAnchor(shape, geom, sourceEnd, targetEnd, -1);
    }

    /**
     * The anchor of the reference's kind (on the same segment, or anywhere on the path when the
     * reference's segment is -1 or the reference is no ArrowAnchor) whose candidate box from
     * findCandidates has its centre nearest the box's (mode is not read); the reference itself when
     * there is none.
     */
    public Object findPlacement(AnchoredBox box, EdgeLayout geom, Object reference, byte mode) {
        int segment = reference instanceof ArrowAnchor ? ((ArrowAnchor)reference).getIndex() : -1;
        EdgePath path = (EdgePath)geom;
        ArrowAnchor nearest = this.nearestAnchor(box, geom, path.getSourceRealizer(), path.getTargetRealizer(), segment);
        return nearest == null ? reference : nearest;
    }

    private ArrowAnchor nearestAnchor(AnchoredBox box, EdgeLayout geom, NodeLayout sourceEnd, NodeLayout targetEnd, int segment) {
        CandidateQuery query = new CandidateQuery();
        query.setBox(box);
        ArrowAnchor nearest = null;
        double minDistance = Double.POSITIVE_INFINITY;
        for (Object item : this.findCandidates(query, geom, sourceEnd, targetEnd)) {
            Candidate candidate = (Candidate)item;
            ArrowAnchor anchor = (ArrowAnchor)candidate.getParameter();
            double distance = Point.distance(candidate.getBox().getCenter(), box.getCenter());
            if ((segment < 0 || anchor.getIndex() == segment) && distance < minDistance) {
                minDistance = distance;
                nearest = anchor;
            }
        }

        return nearest;
    }

    /**
     * Throws for a null element and returns 0.0 when the path or either end realizer is missing.
     * Otherwise the element's layout data serves as the anchor.
     */
    public double measureFromEdge(EdgeLabel elem) {
        if (elem == null) {
            throw new NullPointerException();
        } else {
            EdgePath ep = elem.getRoute();
            if (ep == null) {
                return 0.0;
            } else {
                NodeRealizer sr = ep.getSourceRealizer();
                if (sr == null) {
                    return 0.0;
                } else {
                    NodeRealizer tr = ep.getTargetRealizer();
                    return tr == null ? 0.0 : this.angleAtPoint(ep, sr, tr, elem.getModelParameter());
                }
            }
        }
    }

    /**
     * Uses the same fallback as getAnchor and returns the tangent angle plus rotation in radians,
     * without building a shape.
     */
    public double angleAtPoint(EdgeLayout geom, NodeLayout sourceEnd, NodeLayout targetEnd, Object params) {
        if (!(params instanceof ArrowAnchor)) {
            params = this.createDefaultParams();
        }

        ArrowAnchor arrowAnchor = (ArrowAnchor)params;
        Pose pose = new Pose(null);
        this.placeOnPath(geom, sourceEnd, targetEnd, arrowAnchor, pose);
        return pose.angle + this.getRotation();
    }
}
