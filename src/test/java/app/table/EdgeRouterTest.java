package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.AnchoredBox;
import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class EdgeRouterTest {
  Graph2D g = new Graph2D();
  Node2 a = g.createNode(15, 15);
  Node2 b = g.createNode(415, 15);
  Node2 c = g.createNode(280, 100);
  Edge e = g.createEdge(a, b, new PolyLineEdgePath());
  EdgePath path = g.getEdgeRealizer(e);

  EdgeRouterTest() {
    path.appendBend(100, 100);
    path.appendBend(300, 100);
  }

  private EdgeLabel label(EdgePath p, app.layout.EdgeLabelModel model, Object param) {
    EdgeLabel l = new EdgeLabel();
    l.setText("label");
    p.addLabel(l);
    l.setLabelModel(model, param);
    return l;
  }

  @Test
  void splitsAnEdgeDroppedOnANode() {
    EdgeLabel free = label(path, new app.layout.DefaultEdgeLabelModel(), null);
    free.setModelParameter(free.placementFor(new AnchoredBox(190, 85, 30, 12)));
    label(path, new ArrowLayout(), new ArrowAnchor(0.5, 2));
    AnchoredBox freeBox = free.bounds();
    BasicEdgeRouter router = new BasicEdgeRouter();
    GraphViewport view = new GraphViewport(g);
    g.setEdgeSelected(e, true);

    RerouteHandle inNode = router.createHandle();
    router.startDrag(view, 10, 10, inNode);
    assertFalse(inNode.drop(280, 100));
    RerouteHandle handle = router.createHandle();
    router.startDrag(view, 200, 100, handle);
    BufferedImage img = new BufferedImage(450, 150, BufferedImage.TYPE_INT_ARGB);
    Graphics2D gfx = img.createGraphics();
    handle.paint(gfx);
    gfx.dispose();
    assertNotEquals(0, img.getRGB(200, 100));
    assertEquals(new Rectangle(0, 0, 430, 100), handle.getBounds());

    assertTrue(handle.drop(280, 100));
    assertSame(c, e.target());
    Edge rest = c.outEdges().edge();
    assertSame(b, rest.target());
    EdgePath path2 = g.getEdgeRealizer(rest);
    assertEquals(new Point(100, 100), path.getPoint(0));
    assertEquals(1, path.bendCount());
    assertEquals(new Point(300, 100), path2.getPoint(0));
    assertEquals(1, path2.bendCount());
    // the joint lies outside the node, so both parts meet at its centre
    assertEquals(new Point(280, 100), g.getTargetPoint(e));
    assertEquals(new Point(280, 100), g.getSourcePoint(rest));
    // each label stays on the part that keeps it nearer its old place (the copy on the new edge)
    assertSame(free, path.getLabel(0));
    assertEquals(1, path.labelCount());
    assertEquals(freeBox, free.bounds());
    assertTrue(path2.getLabel(0).getLabelModel() instanceof ArrowLayout);
    assertEquals(1, path2.labelCount());
  }

  @Test
  void removesBendsInsideTheNodeWhenActive() {
    Node2 d = g.createNode(100, 100, 60, 60, "d");
    BasicEdgeRouter router = new BasicEdgeRouter();
    router.setActive(true);
    router.rerouteEdge(g, e, new Point(100, 100), d);
    EdgePath rest = g.getEdgeRealizer(d.outEdges().edge());
    // the split falls on the first segment: the new edge takes both bends, the first of which
    // lies inside d and becomes its source point
    assertEquals(0, path.bendCount());
    assertEquals(1, rest.bendCount());
    assertEquals(new Point(100, 100), g.getSourcePoint(d.outEdges().edge()));
    // styled paths take part when their path calculator is the default one
    ContextRegistry registry = StyledItem.getRegistry();
    registry.register("routed", registry.createDefaultHandlers());
    assertTrue(router.shouldRoute(g, g.createEdge(a, d, new StyledItem("routed")), d));
    assertFalse(router.shouldRoute(g, g.createEdge(a, d, new BezierEdgePath()), d));
  }

  @Test
  void aPressOnThePortOfAnEdgeGrabsNoEdge() {
    // a selected port of c at (200,100), where e runs and a selected label of e lies
    label(path, new ArrowLayout(), new ArrowAnchor(0.5, 1)).setSelected(true);
    Port port = new Port(-80, 0);
    g.getNodeRealizer(c).addPort(port);
    port.setSelected(true);
    Port.setSourcePort(port, g.getEdgeRealizer(g.createEdge(c, b)));
    BasicEdgeRouter router = new BasicEdgeRouter();
    RerouteHandle handle = router.createHandle();
    router.startDrag(new GraphViewport(g), 200, 100, handle);
    assertFalse(handle.drop(280, 100));
    assertSame(b, e.target());
    // a selected node label under the press is no edge hit
    g.getNodeRealizer(a).setLabelText("a");
    g.getNodeRealizer(a).getLabel().setSelected(true);
    router.startDrag(new GraphViewport(g), 15, 15, router.createHandle());
  }

  @Test
  void splittingADefaultEdgeProjectsTheJointAndDropsBendsInsideTheNode() {
    Edge f = g.createEdge(a, b);
    g.getEdgeRealizer(f).appendBend(100, 290);
    g.getEdgeRealizer(f).appendBend(185, 290);
    g.getEdgeRealizer(f).appendBend(300, 290);
    Node2 d = g.createNode(200, 290, 60, 60, "d");
    BasicEdgeRouter router = new BasicEdgeRouter();
    router.setActive(true);
    router.rerouteEdge(g, f, new Point(200, 292), d);
    Edge rest = d.outEdges().edge();
    // the joint lies on the segment (185,290)-(300,290); the bend inside d becomes f's end
    assertEquals(new Point(200, 290), g.getSourcePoint(rest));
    assertEquals(1, g.getEdgeRealizer(f).bendCount());
    assertEquals(new Point(185, 290), g.getTargetPoint(f));
  }
}
