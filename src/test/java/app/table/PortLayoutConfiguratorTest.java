/*
 * Tests PortLayoutConfigurator around a layout run on two edges from a to b that both start at
 * port pa, the first also ending at port pb. configure registers data providers for each edge's
 * realizer, port constraints and source port. layout is called after the layout has moved the
 * ends. It writes the ends back through the ports and removes what configure added, while putting
 * back a provider that was registered before.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.base.DataMap;
import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import app.hierarchy.view.HierarchyManager;
import app.layout.LayoutKeys;
import app.layout.PortData;
import org.junit.jupiter.api.Test;

class PortLayoutConfiguratorTest {
  Graph2D g = new Graph2D();
  Node2 a = g.createNode(50, 50);
  Node2 b = g.createNode(250, 50);
  Edge e1 = g.createEdge(a, b);
  Edge e2 = g.createEdge(a, b);
  Port pa = new Port(15, 0);
  Port pb = new Port(-15, 0);
  PortLayoutConfigurator plc = new PortLayoutConfigurator();

  /**
   * Both edges leave through pa; only e1 is bound to pb at b.
   */
  PortLayoutConfiguratorTest() {
    g.getNodeRealizer(a).addPort(pa);
    g.getNodeRealizer(b).addPort(pb);
    Port.setSourcePort(pa, g.getEdgeRealizer(e1));
    Port.setSourcePort(pa, g.getEdgeRealizer(e2));
    Port.setTargetPort(pb, g.getEdgeRealizer(e1));
  }

  @Test
  void keepsNodePortsThroughALayoutRun() {
    new HierarchyManager(g);
    g.setNodeSelected(a, true);
    // A provider already under the source constraint key, which must be back in place after
    // layout.
    DataMap displaced = key -> "displaced";
    g.addDataProvider(LayoutKeys.SOURCE_CONSTRAINT_KEY, displaced);
    plc.setShiftEdges(true);
    plc.setPortsEnabled(false);
    plc.configure(g);
    EdgePath p1 = g.getEdgeRealizer(e1);
    assertSame(p1, g.getDataProvider(PortLayoutConfigurator.edge2dKey).get(e1));
    // ends at the selected node may move along their side, the others are fixed at the port
    PortData source = (PortData) g.getDataProvider(LayoutKeys.SOURCE_CONSTRAINT_KEY).get(e1);
    PortData target = (PortData) g.getDataProvider(LayoutKeys.TARGET_CONSTRAINT_KEY).get(e1);
    assertEquals(4, source.getSide());
    assertFalse(source.isFixed());
    assertEquals(8, target.getSide());
    assertTrue(target.isFixed());
    assertEquals(new Point(-15, 0), p1.getTargetPoint());
    assertSame(pa, g.getDataProvider(LayoutKeys.SOURCE_PORT_KEY).get(e2));

    // what a layout does: the ends move
    p1.setSourcePoint(new Point(0, 15));
    g.getEdgeRealizer(e2).setSourcePoint(new Point(0, 15));
    p1.setTargetPoint(new Point(0, -15));
    // After the ends have moved, pa takes the new source offset (0,15), while e1's target end goes
    // back to pb's offset.
    plc.layout(g);
    assertNull(g.getDataProvider(PortLayoutConfigurator.edge2dKey));
    assertEquals(new Point(0, 15), Port.getOffset(pa));
    assertEquals(new Point(-15, 0), p1.getTargetPoint());
    assertNull(g.getDataProvider(LayoutKeys.SOURCE_PORT_KEY));
    assertSame(displaced, g.getDataProvider(LayoutKeys.SOURCE_CONSTRAINT_KEY));
  }

  @Test
  void withoutShiftingPortsTakeTheEndOfTheirLastEdge() {
    // Without setShiftEdges, pa ends with the source point of e2, the last of its edges, so
    // (10,10) wins.
    g.getEdgeRealizer(e2).setSourcePoint(new Point(10, 10));
    plc.configure(g);
    plc.layout(g);
    assertEquals(new Point(10, 10), Port.getOffset(pa));
  }

  @Test
  void computeSideFindsTheNearestBorder() {
    // The node box spans x 80..120 and y 40..60 around (100,50). The port 2 from the right border
    // yields 4, the one 1 from the top yields 1, and the inner one yields 0.
    NodeRealizer r = g.getNodeRealizer(a);
    r.setSize(40, 20);
    r.setCenter(100, 50);
    Port right = new Port(18, 0);
    Port middle = new Port(5, 2);
    Port top = new Port(0, -9);
    r.addPort(right);
    r.addPort(middle);
    r.addPort(top);
    assertEquals(4, plc.computeSide(right));
    assertEquals(0, plc.computeSide(middle));
    assertEquals(1, plc.computeSide(top));
  }
}
