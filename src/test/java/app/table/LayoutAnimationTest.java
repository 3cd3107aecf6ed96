/*
 * Tests LayoutAnimation, which moves a GraphViewport's graph step by step toward the layout of a
 * target copy and adjusts the view while it runs. initAnimation centres the view on the target
 * bounds. animate(t) blends node boxes, bends, end points, port offsets and label positions for a
 * fraction t, and animate(1) takes over the target's label model and parameter. restore then
 * resets the scroll bar policies. The other tests cover zooming along with the move, and a target
 * with no bounds.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node2;
import app.layout.DefaultNodeLabelModel;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import org.junit.jupiter.api.Test;

class LayoutAnimationTest {
  @Test
  void morphsTheViewGraphIntoATargetLayout() {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(15, 15, "A");
    Node2 b = g.createNode(215, 15);
    Edge e = g.createEdge(a, b);
    NodeRealizer ra = g.getNodeRealizer(a);
    EdgePath path = g.getEdgeRealizer(e);
    path.appendBend(100, 50);
    path.setSourcePoint(new Point(15, 0));
    Port port = new Port(15, 0);
    ra.addPort(port);
    // Binds the port to the edge's source end, so the animation has to move the port offset along
    // with the source point.
    Port.setSourcePort(port, path);

    // the target: a copy with node a moved and taller, three bends, a new end and label offset
    Graph2D target = (Graph2D) g.createCopy();
    target.getNodeRealizer(target.firstNode()).setSize(30, 40);
    target.getNodeRealizer(target.firstNode()).setLocation(100, 100);
    target.getNodeRealizer(target.firstNode()).getLabel().setModelParameter(new Point(0, -30));
    EdgePath tp = target.getEdgeRealizer(target.edges().edge());
    tp.clearBends();
    tp.appendBend(20, 50);
    tp.appendBend(60, 50);
    tp.appendBend(100, 60);
    tp.setSourcePoint(new Point(0, 15));
    g.createEdge(b, a); // the target has no layout for this edge

    GraphViewport view = new GraphViewport(g);
    view.setSize(400, 300);
    // The lambda widens the bounds it gets by 10 on each side and returns the same rectangle.
    LayoutAnimation anim = new LayoutAnimation(view, target, (lg, lm, r) -> {
      r.setRect(r.getX() - 10, r.getY() - 10, r.getWidth() + 20, r.getHeight() + 20);
      return r;
    });
    anim.initAnimation();
    Rectangle box = target.getBoundingBox();
    // After initAnimation the view is centred on the target's bounding box.
    assertEquals(new Point2D.Double(box.getCenterX(), box.getCenterY()), view.getCenter());
    assertEquals(21, view.getVerticalScrollBarPolicy());

    anim.animate(0.5);
    // The target box is (100,100,30,40), so the half-way box (50,50,30,35) puts the start at
    // (0,0,30,30).
    assertEquals(new Rectangle(50, 50, 30, 35), ra.getBounds().getBounds());
    // the new bends come before the matched one, so the bends keep their order while moving
    assertEquals(3, path.bendCount());
    // The one old bend (100,50) pairs with the last target bend (100,60), giving (100,55); the two
    // new bends come in before it.
    assertEquals(new Point(100, 55), path.getPoint(2));
    assertTrue(path.getPoint(0).x < path.getPoint(1).x && path.getPoint(1).x < path.getPoint(2).x);
    // The source point and the port offset both go from (15,0) to (0,15), so half way is
    // (7.5,7.5).
    assertEquals(new Point(7.5, 7.5), path.getSourcePoint());
    assertEquals(new Point(7.5, 7.5), Port.getOffset(port));
    // At this step the node centre is (65,67.5), so the label centre lies 15 above it.
    assertEquals(new Point(65, 52.5), ra.getLabel().bounds().getCenter());

    anim.animate(1);
    assertEquals(new Rectangle(100, 100, 30, 40), ra.getBounds().getBounds());
    for (int i = 0; i < 3; i++) {
      assertEquals(tp.getPoint(i), path.getPoint(i));
    }
    // At t = 1 the target's label model and parameter are taken over, and the port gets the PLAIN
    // style.
    assertTrue(ra.getLabel().getLabelModel() instanceof DefaultNodeLabelModel);
    assertEquals(new Point(0, -30), ra.getLabel().getModelParameter());
    assertEquals(new Point(0, 15), Port.getOffset(port));
    assertSame(StyleInterpolator.PLAIN, port.getStyle());

    anim.restore();
    // restore changes the scroll bar policies from the 21 set during the animation to 20 and 30.
    assertEquals(20, view.getVerticalScrollBarPolicy());
    assertEquals(30, view.getHorizontalScrollBarPolicy());
  }

  @Test
  void zoomsToTheTargetAlongsideWhenCenteringOnTheView() {
    Graph2D g = new Graph2D();
    g.createNode(15, 15);
    Graph2D target = (Graph2D) g.createCopy();
    target.getNodeRealizer(target.firstNode()).setLocation(300, 300);
    GraphViewport view = new GraphViewport(g);
    view.setSize(100, 100);
    view.setCenter(15, 15);
    LayoutAnimation anim = new LayoutAnimation(view, target, (lg, lm, r) -> r);
    // With centring on the view, the view centre moves from (15,15) toward the target centre
    // (315,315) of the 30 x 30 node at (300,300), and reaches (165,165) half way.
    anim.setCenterOnView(true);
    anim.initAnimation();
    assertEquals(1, view.getZoom(), 1e-9);
    anim.animate(0.5);
    assertEquals(new Point2D.Double(165, 165), view.getCenter());
    anim.animate(1);
    // At the end the zoom fits the 30 wide target box into the 100 wide view.
    assertEquals(100 / 30.0, view.getZoom(), 1e-9);
  }

  @Test
  void centeringOnTheViewWithoutTargetBoundsLeavesTheView() {
    GraphViewport view = new GraphViewport(new Graph2D());
    view.setSize(100, 100);
    // A null bounding box must not move or zoom the view through init, animate and restore, so the
    // zoom stays 1.
    Graph2D target = new Graph2D() {
      public Rectangle getBoundingBox() {
        return null;
      }
    };
    LayoutAnimation anim = new LayoutAnimation(view, target, (lg, lm, r) -> r);
    anim.setCenterOnView(true);
    anim.initAnimation();
    anim.animate(1);
    anim.restore();
    assertEquals(1, view.getZoom(), 1e-9);
  }
}
