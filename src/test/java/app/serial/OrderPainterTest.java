/*
 * Paints a two-node graph through an OrderPainter that records each realizer it draws into an
 * ItemList: the edge realizer comes first, then the node realizers in creation order, even though
 * the edge runs from b to a, and the pixel at a's centre stays black.
 */
package app.serial;

import static org.junit.jupiter.api.Assertions.*;

import app.base.ItemList;
import app.graph.Edge;
import app.graph.Node2;
import app.table.Graph2D;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.jupiter.api.Test;

class OrderPainterTest {
  @Test
  void recordsEdgesThenNodesInPaintOrder() {
    Graph2D g = new Graph2D();
    Node2 a = g.createNode(20, 20);
    Node2 b = g.createNode(120, 20);
    Edge e = g.createEdge(b, a);
    ItemList order = new ItemList();
    BufferedImage img = new BufferedImage(150, 50, BufferedImage.TYPE_INT_RGB);
    new OrderPainter(null, order).paint(img.createGraphics(), g);
    assertEquals(List.of(g.getEdgeRealizer(e), g.getNodeRealizer(a), g.getNodeRealizer(b)), List.copyOf(order));
    assertEquals(0, img.getRGB(20, 20) & 0xffffff);
  }
}
