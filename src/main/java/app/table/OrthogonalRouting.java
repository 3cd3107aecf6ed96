/*
 * Keeps an orthogonal edge route axis-aligned when an end or a bend moves. routeEdge and
 * routeEdgeWithMode read the source or target port position and pass it to routeSegmentWithMode.
 * That method realigns the bend next to that end or, for a route without bends, inserts two bends
 * around a grid-snapped midpoint. alignBendPoints moves one bend and drags its neighbours so the
 * adjacent segments stay horizontal or vertical. The chosen direction is returned as HORIZONTAL or
 * VERTICAL.
 */
package app.table;

class OrthogonalRouting {
   // Routing modes: leave the route unchanged, horizontal first, vertical first, or chosen by the geometry.
   static final byte NONE = 0;
   static final byte HORIZONTAL = 1;
   static final byte VERTICAL = 2;
   static final byte AUTO = 3;

   private OrthogonalRouting() {
   }

   static void routeEdge(GraphViewport view, EdgePath route, boolean fromPort) {
      routeEdgeWithMode(view, route, fromPort, AUTO);
   }

   /**
    * The port position comes from the end's AxisMapping applied to its NodeRealizer, and fromPort
    * picks the source end.
    */
   static byte routeEdgeWithMode(GraphViewport view, EdgePath route, boolean fromPort, byte mode) {
      AxisMapping mapping = fromPort ? route.getSourcePort() : route.getTargetPort();
      NodeRealizer endHandle = fromPort ? route.getSourceRealizer() : route.getTargetRealizer();
      return routeSegmentWithMode(view, route, mapping.getX(endHandle), mapping.getY(endHandle), fromPort, mode);
   }

   static void alignBendPoints(EdgePath route, int bendIndex, double x, double y) {
      boolean debug = NodeRealizer.debugMode;
      if (bendIndex == 0) {
         ControlPoint source = route.firstBend();
         AxisMapping sourceMapping = route.getSourcePort();
         NodeRealizer sourceHandle = route.getSourceRealizer();
         double sx = sourceMapping.getX(sourceHandle);
         double sy = sourceMapping.getY(sourceHandle);
         // The first bend keeps the orientation of its port segment. If it lies farther from the
         // source horizontally than vertically, y is pinned to the port's y, otherwise x is pinned
         // to the port's x; port (0, 0) and bend (50, 10) pin y to 0. The last bend is pinned
         // against the target the same way.
         if (Math.abs(source.getX() - sx) > Math.abs(source.getY() - sy)) {
            y = sy;
            if (debug) {
               x = sx;
            }
         } else {
            x = sx;
         }
      }

      if (bendIndex == route.pointCount() - 1) {
         ControlPoint target = route.lastBend();
         AxisMapping targetMapping = route.getTargetPort();
         NodeRealizer targetHandle = route.getTargetRealizer();
         double sx = targetMapping.getX(targetHandle);
         double sy = targetMapping.getY(targetHandle);
         if (Math.abs(target.getX() - sx) > Math.abs(target.getY() - sy)) {
            y = sy;
            if (debug) {
               x = sx;
            }
         } else {
            x = sx;
         }
      }

      ControlPoint current = route.getBend(bendIndex);
      ControlPoint neighbor;
      if (bendIndex > 0) {
         neighbor = route.getBend(bendIndex - 1);
         // A neighbour whose segment to this bend is mostly vertical takes the new x, otherwise it
         // takes the new y, so the segment keeps its orientation. The bend itself moves last
         // because these tests compare against its old position.
         if (Math.abs(neighbor.getX() - current.getX()) < Math.abs(neighbor.getY() - current.getY())) {
            neighbor.setLocation(x, neighbor.getY());
            if (debug) {
               neighbor.setLocation(neighbor.getX(), y);
            }
         } else {
            neighbor.setLocation(neighbor.getX(), y);
         }
      }

      if (bendIndex < route.pointCount() - 1) {
         neighbor = route.getBend(bendIndex + 1);
         if (Math.abs(neighbor.getX() - current.getX()) < Math.abs(neighbor.getY() - current.getY())) {
            neighbor.setLocation(x, neighbor.getY());
            if (debug) {
               neighbor.setLocation(neighbor.getX(), y);
            }
         } else {
            neighbor.setLocation(neighbor.getX(), y);
         }
      }

      current.setLocation(x, y);
   }

   static void routeSegment(GraphViewport view, EdgePath route, double endX, double endY, boolean fromPort) {
      routeSegmentWithMode(view, route, endX, endY, fromPort, AUTO);
   }

   /**
    * When bends exist, the end bend moves to line up with both (endX, endY) and the next point
    * inward, which is the opposite port when there is only one bend. When there are no bends, two
    * bends are added. NONE changes nothing but still returns the direction the geometry implies.
    */
   static byte routeSegmentWithMode(
           GraphViewport view, EdgePath route, double endX, double endY, boolean fromPort, byte mode
   ) {
      AxisMapping mapping;
      NodeRealizer handle;
      double otherX;
      double otherY;
      if (route.pointCount() > 0) {
         ControlPoint end = fromPort ? route.firstBend() : route.lastBend();
         if (route.pointCount() > 1) {
            ControlPoint adjacent = route.getBend(fromPort ? 1 : route.pointCount() - 2);
            otherX = adjacent.getX();
            otherY = adjacent.getY();
            if (NodeRealizer.debugMode) {
               mapping = fromPort ? route.getTargetPort() : route.getSourcePort();
               handle = fromPort ? route.getTargetRealizer() : route.getSourceRealizer();
               otherX = mapping.getX(handle);
               otherY = mapping.getY(handle);
            }
         } else {
            mapping = fromPort ? route.getTargetPort() : route.getSourcePort();
            handle = fromPort ? route.getTargetRealizer() : route.getSourceRealizer();
            otherX = mapping.getX(handle);
            otherY = mapping.getY(handle);
         }

         double bendX = end.getX();
         double bendY = end.getY();
         // This branch moves the bend to (otherX, endY) and returns VERTICAL. AUTO and NONE take
         // it unless the bend lies farther from the other point horizontally than vertically.
         if (HORIZONTAL != mode && (VERTICAL == mode || !(Math.abs(bendX - otherX) > Math.abs(bendY - otherY)))) {
            if (NONE != mode) {
               end.setLocation(otherX, endY);
            }

            return VERTICAL;
         } else {
            if (NONE != mode) {
               end.setLocation(endX, otherY);
            }

            return HORIZONTAL;
         }
      } else {
         mapping = fromPort ? route.getTargetPort() : route.getSourcePort();
         handle = fromPort ? route.getTargetRealizer() : route.getSourceRealizer();
         otherX = mapping.getX(handle);
         otherY = mapping.getY(handle);
         // Example with end (0, 0), port (100, 40) and AUTO: 100 > 40 picks the horizontal branch,
         // and midX is 50, or 60 on a grid of 20. Bends (50, 0) and (50, 40) are then added in
         // source-to-target order. An end that already shares the relevant coordinate with the
         // port adds no bends.
         double elapsedX = otherX - endX;
         double elapsedY = otherY - endY;
         if (HORIZONTAL != mode && (VERTICAL == mode || !(Math.abs(elapsedX) > Math.abs(elapsedY)))) {
            if (NONE != mode && endX != otherX) {
               double midY = quantize(view, endY + elapsedY * 0.5);
               route.appendBend(fromPort ? endX : otherX, midY);
               route.appendBend(fromPort ? otherX : endX, midY);
            }

            return VERTICAL;
         } else {
            if (NONE != mode && endY != otherY) {
               double midX = snapToGrid(view, endX + elapsedX * 0.5);
               route.appendBend(midX, fromPort ? endY : otherY);
               route.appendBend(midX, fromPort ? otherY : endY);
            }

            return HORIZONTAL;
         }
      }
   }

   /**
    * Rounds to the nearest grid multiple with halves going upward: at resolution 10, 35 gives 40
    * and -35 gives -30. Without a view, or with grid mode off, v is returned unchanged. quantize
    * rounds the same way.
    */
   protected static double snapToGrid(GraphViewport view, double v) {
      if (view != null && view.isGridMode()) {
         double resolution = view.getGridResolution();
         return Math.floor(v / resolution + 0.5) * resolution;
      }
      return v;
   }

   protected static double quantize(GraphViewport view, double v) {
      if (view != null && view.isGridMode()) {
         double resolution = view.getGridResolution();
         return Math.floor(v / resolution + 0.5) * resolution;
      }
      return v;
   }
}
