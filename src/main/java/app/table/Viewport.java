/*
 * Turns offsets from an origin point into absolute coordinates, and either axis can be pinned to
 * the origin. It also measures how far a point lies from the nearest grid line of a given step. A
 * fixed axis turns any movement it would need into Double.MAX_VALUE. The dx and dy values are only
 * stored and returned.
 */
package app.table;

class Viewport {
    private boolean fixedX;
    private boolean fixedY;
    
    public Viewport(app.geom.Point p, boolean fixedX, boolean fixedY, double dx, double dy) {
        this.origin = p;
        this.fixedX = fixedX;
        this.fixedY = fixedY;
        this.dx = dx;
        this.dy = dy;
    }

    public Viewport(app.geom.Point p, double dx, double dy) {
        this(p, false, false, dx, dy);
    }

    public boolean isFixedY() { return fixedY; }
    public boolean isFixedX() { return fixedX; }

    public double getOffsetX() { return dx; }
    public double getOffsetY() { return dy; }

    public app.geom.Point toPoint(double xPos, double yPos) {
        return new app.geom.Point(snapX(xPos), snapY(yPos));
    }

    /**
     * Each axis is first made absolute with snapX or snapY and then measured against the grid. The
     * multiple must be nonzero, because dividing by 0 makes the result NaN.
     */
    public app.geom.Offset snapDelta(double multiple, double x, double y) {
        x = snap(snapX(x), multiple);
        // a fixed axis cannot move, so any remaining distance counts as unreachable
        if (isFixedX() && (Math.abs(x) > 0.0)) {
            x = Double.MAX_VALUE;
        }
        y = snap(snapY(y), multiple);
        if (isFixedY() && (Math.abs(y) > 0.0)) {
            y = Double.MAX_VALUE;
        }
        return new app.geom.Offset(x, y);
    }

    /**
     * A MAX_VALUE from a fixed axis always wins here, while minDelta can still return the free
     * axis's distance.
     */
    public double maxDelta(double multiple, double x, double y) {
        app.geom.Offset d = snapDelta(multiple, x, y);
        return java.lang.Math.max(Math.abs(d.getX()), Math.abs(d.getY()));
    }

    public double minDelta(double multiple, double x, double y) {
        app.geom.Offset d = snapDelta(multiple, x, y);
        return java.lang.Math.min(Math.abs(d.getX()), Math.abs(d.getY()));
    }

    /**
     * A fixed axis ignores the offset and always gives the origin value.
     */
    public final double snapX(double x) {
        if (isFixedX()) return origin.x;
        return origin.x + x;
    }

    public final double snapY(double y) {
        if (isFixedY()) return origin.y;
        return origin.y + y;
    }

    // distance from z to the nearest multiple of the given step
    private static double snap(double z, double multiple) {
        // Rounding is half up. For example, z=7 with multiple 5 gives floor(1.9)=1, so the result
        // is 5-7=-2, and z=2.5 gives 5-2.5=2.5.
        return (Math.floor(z / multiple + 0.5D) * multiple - z);
    }

    private app.geom.Point origin;
    private double dx;
    private double dy;
}
