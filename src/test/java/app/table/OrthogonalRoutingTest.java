/*
 * Tests OrthogonalRouting on one edge from a node at (0,0) to a node at (100,40).
 * routeSegmentWithMode lays two axis-aligned bends for a chosen or automatic mode and returns the
 * mode it used. routeEdgeWithMode refits the bends after an end moves. alignBendPoints keeps
 * neighbouring bends aligned when one is dragged.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.graph.Node2;
import org.junit.jupiter.api.Test;

class OrthogonalRoutingTest {
  Graph2D g = new Graph2D();
  Node2 s = g.createNode(0, 0);
  Node2 t = g.createNode(100, 40);
  EdgePath route = g.getEdgeRealizer(g.createEdge(s, t));

  /**
   * Formats the bends as "x,y" pairs, with coordinates cut to int.
   */
  String bends() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < route.bendCount(); i++) {
      Point p = route.getPoint(i);
      sb.append(i == 0 ? "" : " ").append((int) p.x).append(',').append((int) p.y);
    }
    return sb.toString();
  }

  /**
   * Clears the bends first, so each call routes from a straight edge.
   */
  byte route(GraphViewport view, byte mode) {
    route.clearBends();
    return OrthogonalRouting.routeSegmentWithMode(view, route, 0, 0, true, mode);
  }

  @Test
  void aRouteWithoutBendsGetsTwoBendsInEachMode() {
    // AUTO picks a route with its vertical leg at x 50, midway between 0 and 100, and VERTICAL
    // puts the horizontal leg at y 20, midway between 0 and 40. NONE adds no bends, yet returns
    // HORIZONTAL.
    assertEquals(OrthogonalRouting.HORIZONTAL, route(null, OrthogonalRouting.AUTO));
    assertEquals("50,0 50,40", bends());
    assertEquals(OrthogonalRouting.VERTICAL, route(null, OrthogonalRouting.VERTICAL));
    assertEquals("0,20 100,20", bends());
    assertEquals(OrthogonalRouting.HORIZONTAL, route(null, OrthogonalRouting.NONE));
    assertEquals("", bends());

    GraphViewport view = new GraphViewport(g);
    view.setGridMode(true);
    view.setGridResolution(20);
    // With grid 20 the middle leg lands on 60, a grid line, instead of 50.
    route(view, OrthogonalRouting.HORIZONTAL);
    assertEquals("60,0 60,40", bends());
    view.setGridMode(false);
    route(view, OrthogonalRouting.AUTO);
    assertEquals("50,0 50,40", bends());
  }

  @Test
  void movedEndsAndBendsKeepTheRouteAxisAligned() {
    route(null, OrthogonalRouting.AUTO);
    // the target node moves down: the last bend follows its port
    g.getNodeRealizer(t).setCenter(100, 70);
    assertEquals(OrthogonalRouting.VERTICAL, OrthogonalRouting.routeEdgeWithMode(null, route, false, OrthogonalRouting.AUTO));
    assertEquals("50,0 50,70", bends());
    // the first bend is dragged to (30, 5): it stays on the source's line, its neighbour follows
    OrthogonalRouting.alignBendPoints(route, 0, 30, 5);
    assertEquals("30,0 30,70", bends());
    // the last bend is dragged: it stays on the target's line
    OrthogonalRouting.alignBendPoints(route, 1, 45, 90);
    assertEquals("45,0 45,70", bends());
  }
}
