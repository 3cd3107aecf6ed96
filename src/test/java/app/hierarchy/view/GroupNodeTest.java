/*
 * Tests GroupNode as the realizer of a group node: sizes when collapsed and expanded, automatic
 * bounds around the children and the label, painting, copying, writeData and readData, and label
 * placement. Each test starts from a new graph with a hierarchy manager, one group node drawn by
 * gn, and a child node at (100,100) collected into it.
 */
package app.hierarchy.view;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Insets;
import app.graph.Node2;
import app.graph.NodeList;
import app.table.DefaultNodeRealizer;
import app.table.Graph2D;
import app.table.NodeLabel;
import app.table.Rendering;
import b.serial.VersionException;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.jupiter.api.Test;

class GroupNodeTest {
  final Graph2D g = new Graph2D();
  final HierarchyManager hs = new HierarchyManager(g);
  /**
   * Fields are set up in declaration order before the constructor body runs, and the constructor
   * then gives grp the realizer gn and moves child into the group.
   */
  final Node2 grp = hs.createGroupNode(g);
  final GroupNode gn = new GroupNode();
  final Node2 child = g.createNode(100, 100, "");

  GroupNodeTest() {
    g.setNodeRealizer(grp, gn);
    hs.collect(new NodeList(child), grp);
  }

  @Test
  void closeAndReopenLaysOutAroundTheChildren() {
    gn.setCollapsed(true);
    // Once collapsed, the node keeps its position, takes a 100 by 80 size and shows the closed
    // icon.
    assertEquals(new Rectangle2D.Double(gn.getX(), gn.getY(), 100, 80), gn.getBounds());
    assertSame(GroupNode.DEFAULT_CLOSED_ICON, gn.getStyle().getIcon());
    // A size set while collapsed is kept as the closed width and height when the node is opened
    // again.
    gn.setSize(120, 90);
    gn.setCollapsed(false);
    assertEquals(120, gn.getClosedWidth());
    assertEquals(90, gn.getClosedHeight());
    assertSame(GroupNode.DEFAULT_OPEN_ICON, gn.getStyle().getIcon());
    // child box (85, 85, 30, 30) grown by the insets of 15
    assertEquals(new Rectangle2D.Double(70, 70, 60, 60), gn.getBounds());
  }

  @Test
  void autoBoundsAddLabelRoomAndKeepTheFrameWhenSwitchedOn() {
    gn.setLabelText("Group");
    double lh = gn.getLabel().getHeight();
    gn.refresh();
    // A label of height lh adds room on top: the bounds grow upward by lh while x and width stay
    // the same.
    assertEquals(new Rectangle2D.Double(70, 70 - lh, 60, 60 + lh), gn.getBounds());
    assertEquals(30 + lh, gn.getMinimumSize().getHeight());
    // The maximum width is Integer.MAX_VALUE as a double.
    assertEquals(2147483647.0, gn.getMaximumSize().getWidth());
    gn.setAutoBoundsEnabled(false);
    // With auto bounds off, the frame can be set freely; switching them back on keeps the 300 by
    // 300 frame instead of shrinking it to the children.
    gn.setFrame(0, 0, 300, 300);
    gn.setAutoBoundsEnabled(true);
    assertEquals(new Rectangle2D.Double(0, 0, 300, 300), gn.getBounds());
    Insets border = gn.getBorderInsets();
    // Border insets run from the frame to the automatic bounds: on the right 300 minus 130 gives
    // 170, and on top 70 minus lh.
    assertEquals(170, border.right);
    assertEquals(70 - lh, border.top);
    gn.setAutoSize(true);
    // With autoSize on, the minimum width covers the label content plus the width of the style
    // label, rounded up and never below 30.
    double w = gn.getLabel().getContentWidth() + gn.getStyle().getWidth();
    assertEquals(Math.max(30, Math.ceil(w)), gn.getMinimumSize().getWidth());
    gn.setAutoSize(false);
    gn.setCollapsed(true);
    assertEquals(1, gn.getMinimumSize().getWidth());
  }

  @Test
  void paintShadesByDepthPreviewsClosedFoldersAndHonoursTheLabelHint() {
    Node2 inner = hs.createGroupNode(g);
    GroupNode deep = new GroupNode();
    g.setNodeRealizer(inner, deep);
    hs.collect(new NodeList(inner), grp);
    deep.setFrame(0, 0, 40, 40);
    deep.setCollapsed(false); // gives the state label its icon
    BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    Graphics2D gfx = img.createGraphics();
    deep.paint(gfx);
    Color fill = deep.getFillColor();
    // The painted fill is the node's fill colour with red and green each lowered by 20 and blue
    // set to 0.
    assertEquals(new Color(fill.getRed() - 20, fill.getGreen() - 20, 0).getRGB(), img.getRGB(30, 30));
    assertEquals(Color.black.getRGB(), img.getRGB(2, 2)); // open icon of the state label

    // A collapsed, foldable folder whose inner graph holds one red node; painting the folder draws
    // that node at the folder's centre.
    Node2 folder = hs.createFolderNode(g);
    GroupNode fn = new GroupNode();
    g.setNodeRealizer(folder, fn);
    fn.setFoldable(true);
    fn.setCollapsed(true);
    fn.setFrame(100, 100, 100, 80);
    Graph2D content = hs.getInnerGraph(folder);
    content.getNodeRealizer(content.createNode(0, 0, "")).setFillColor(Color.red);
    // Hiding group labels through the rendering hint removes the state label, so the corner pixel
    // shows the plain fill.
    gfx.setRenderingHint(Rendering.KEY_GROUP_LABELS, Rendering.GROUP_LABELS_HIDDEN);
    fn.paint(gfx);
    assertEquals(Color.red.getRGB(), img.getRGB(150, 140));
    assertEquals(fn.getFillColor().getRGB(), img.getRGB(102, 102)); // no state label
    // Raising the detail threshold to 100 stops the inner node from being painted, so the centre
    // pixel shows the fill.
    gfx.setRenderingHint(Rendering.KEY_DETAIL_THRESHOLD, 100.0);
    fn.paint(gfx);
    assertEquals(fn.getFillColor().getRGB(), img.getRGB(150, 140)); // too small to draw
  }

  @Test
  void copiesTakeGroupSettingsAndAStyleLabelOfTheirOwn() {
    gn.setClosedWidth(50);
    gn.setFoldable(true);
    gn.setInsets(new Insets(1, 2, 3, 4));
    gn.getStyle().setDistance(3);
    // The copy takes the closed width, foldability, insets and the style label's distance, but
    // gets a style label of its own whose realizer is the copy.
    GroupNode copy = (GroupNode) gn.createCopy();
    assertEquals(50, copy.getClosedWidth());
    assertTrue(copy.isFoldable());
    assertEquals(2, copy.getInsets().left);
    assertNotSame(gn.getStyle(), copy.getStyle());
    assertEquals(3, copy.getStyle().getDistance());
    assertSame(copy, copy.getStyle().getRealizer());

    GroupRealizer gr = new GroupRealizer();
    gr.setCollapsed(true);
    gr.setBorderInsets(new Insets(7, 7, 7, 7));
    // When built from a GroupRealizer, the node takes its collapsed state and border insets, while
    // its insets stay at 15.
    GroupNode fromGroup = new GroupNode(gr);
    assertTrue(fromGroup.isCollapsed());
    assertEquals(15, fromGroup.getInsets().top);
    assertEquals(7, fromGroup.getBorderInsets().bottom);
    // a copy made from a plain realizer keeps the group settings of the original
    GroupNode fromPlain = (GroupNode) gn.createCopy(new DefaultNodeRealizer());
    assertEquals(50, fromPlain.getClosedWidth());
  }

  @Test
  void writeDataAndReadDataRoundTrip() throws Exception {
    gn.setLabelText("G");
    gn.setClosedWidth(55);
    gn.setFoldable(true);
    gn.setDepthShading(false);
    gn.setBorderInsets(new Insets(1, 2, 3, 4));
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      // Values written by writeData are read into a new GroupNode, and the open icon comes back as
      // the default one.
      gn.writeData(out);
    }
    GroupNode read = new GroupNode();
    read.readData(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    assertEquals(55, read.getClosedWidth());
    assertTrue(read.isFoldable());
    assertFalse(read.isDepthShading());
    assertEquals(4, read.getBorderInsets().right);
    assertEquals("G", read.getLabelText());
    assertSame(GroupNode.DEFAULT_OPEN_ICON, read.getOpenIcon());

    bytes.reset();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      // readData rejects a leading byte of 5 followed by plain realizer data with a
      // VersionException.
      out.writeByte(5);
      new DefaultNodeRealizer().writeData(out);
    }
    assertThrows(VersionException.class,
        () -> new GroupNode().readData(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
  }

  @Test
  void defaultIconsArePaintedFallbacks() {
    assertTrue(GroupNode.DEFAULT_OPEN_ICON instanceof DefaultOpenIcon);
    assertTrue(GroupNode.DEFAULT_CLOSED_ICON instanceof DefaultClosedIcon);
    BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
    Graphics2D gfx = img.createGraphics();
    gfx.setColor(Color.red);
    // The closed icon draws a black plus on white and, like the open icon, restores the graphics
    // colour afterwards.
    GroupNode.DEFAULT_CLOSED_ICON.paintIcon(null, gfx, 0, 0);
    assertEquals(Color.red, gfx.getColor());
    assertEquals(16, GroupNode.DEFAULT_CLOSED_ICON.getIconWidth());
    assertEquals(Color.black.getRGB(), img.getRGB(8, 5)); // vertical bar of the plus
    assertEquals(Color.black.getRGB(), img.getRGB(5, 8));
    assertEquals(Color.white.getRGB(), img.getRGB(5, 5));
  }

  @Test
  void labelPositionsPlaceTheLabelInsideTheNode() {
    NodeLabel label = gn.getLabel();
    label.setText("x");
    gn.setAutoBoundsEnabled(false);
    gn.setFrame(0, 0, 100, 80);
    label.setDistance(2);
    // With distance 2 and position code 120, the label ends 2 from the right and bottom edges of
    // the 100 by 80 frame, at 98 and 78.
    label.setPosition((byte) 120);
    Rectangle2D b = label.getBounds();
    assertEquals(98, b.getMaxX(), 1e-9);
    assertEquals(78, b.getMaxY(), 1e-9);
    // Position code 115 puts the label 2 from the left edge and centres it vertically at 40, half
    // of 80.
    label.setPosition((byte) 115);
    assertEquals(2, label.getBounds().getX(), 1e-9);
    assertEquals(40, label.getBounds().getCenterY(), 1e-9);
  }
}
