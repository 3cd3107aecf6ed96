/*
 * Exercises a group realizer that the test class configures with a GroupNodePainter, acting as
 * both label painter and model updater, and with a BoxBoundsLayout as its layout bounds. The tests
 * cover painting, hit testing, label defaults, sizing around children and auto-bounds. The
 * constructor must apply that configuration before any test runs, because painter, layout and
 * realizer are shared fields. Tests that need a hierarchy put the realizer on a group node made by
 * a HierarchyManager, then collect a child into that node before laying it out or reading its
 * bounds.
 */
package app.hierarchy.view;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Insets;
import app.graph.Node2;
import app.graph.NodeList;
import app.table.DefaultNodeRealizer;
import app.table.GenericNodeRealizer;
import app.table.Graph2D;
import app.table.LabelPainter;
import app.table.ModelUpdater;
import app.table.NodeLabel;
import app.table.RealizerConfigRegistry;
import app.table.Rendering;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Map;
import org.junit.jupiter.api.Test;

class GroupRealizerTest {
  final GroupNodePainter painter = new GroupNodePainter();
  final BoxBoundsLayout layout = new BoxBoundsLayout(true);
  final GroupRealizer gr = new GroupRealizer();

  /**
   * The configuration name carries this instance's hashCode so each test instance adds its own
   * entry to the factory-wide registry and applies that entry to its own realizer.
   */
  GroupRealizerTest() {
    RealizerConfigRegistry f = GenericNodeRealizer.getFactory();
    Map cfg = f.newConfigurationMap();
    cfg.put(LabelPainter.class, painter);
    cfg.put(ModelUpdater.class, painter);
    cfg.put(LayoutBounds.class, layout);
    f.addConfiguration("group" + hashCode(), cfg);
    f.applyConfiguration(gr, "group" + hashCode());
  }

  /**
   * Samples the pixel at (12, 12), two pixels inside the top-left corner of a frame set at (10,
   * 10), and masks off the alpha byte so only the RGB value is compared.
   */
  int rgb(BufferedImage img) {
    return img.getRGB(12, 12) & 0xffffff;
  }

  /**
   * A fresh TYPE_INT_RGB image starts all black, so any colour read back was painted by the
   * realizer; the graphics is handed out through gfx[0].
   */
  BufferedImage paint(Graphics2D[] gfx) {
    BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
    gfx[0] = img.createGraphics();
    gr.paint(gfx[0]);
    return img;
  }

  @Test
  void paintsThroughTheDelegateAndTheStateLabelAtItsOpacity() {
    gr.setFrame(10, 10, 40, 40);
    Graphics2D[] gfx = new Graphics2D[1];
    int fill = gr.getFillColor().getRGB() & 0xffffff;
    assertEquals(0, rgb(paint(gfx))); // black box of the open icon at (11, 11)
    // A state style returning 0.5 paints the state icon at half opacity, so the sample point
    // blends the icon's black with the fill beneath it.
    gr.setUserData(GroupNodePainter.groupStateStyleKey, (GroupStateStyle) () -> 0.5f);
    int half = rgb(paint(gfx));
    // Worked case: a fill red channel of 200 expects a blended red between 98 and 102, that is 200
    // / 2 with a tolerance of 2.
    assertEquals((fill >> 16) / 2, half >> 16, 2);
    // At opacity 0 the icon leaves no trace and the sample point shows the plain fill.
    gr.setUserData(GroupNodePainter.groupStateStyleKey, (GroupStateStyle) () -> 0f);
    assertEquals(fill, rgb(paint(gfx)));
    // With no state style, and the hint set to hide group labels on a fresh graphics, the sample
    // point again shows the fill, so the state label is not painted.
    gr.setUserData(GroupNodePainter.groupStateStyleKey, null);
    BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setRenderingHint(Rendering.KEY_GROUP_LABELS, Rendering.GROUP_LABELS_HIDDEN);
    gr.paint(g);
    assertEquals(fill, rgb(img));
    // Collapsing switches the state label's icon to the painter's expanded icon.
    gr.setCollapsed(true);
    assertSame(painter.getExpandedIcon(), painter.getGroupStateLabel(gr).getIcon());
  }

  @Test
  void hitTestsTheBoxTheLabelAndTheStateLabel() {
    gr.setFrame(10, 10, 40, 40);
    // The frame spans 10 to 50 on each axis and the hit test includes that edge: (50, 50) hits,
    // while (51, 50), one pixel past it, misses.
    assertTrue(painter.isHit(gr, 50, 50));
    assertFalse(painter.isHit(gr, 51, 50));
    gr.setLabelText("label");
    // Narrowing the node to 10 wide lets the label reach past it, so a point inside the label but
    // outside the box must still hit.
    gr.setFrame(10, 10, 10, 40);
    Rectangle2D label = gr.getLabel().getBounds();
    assertTrue(painter.isHit(gr, label.getMaxX() - 1, label.getCenterY())); // beside the node
    // The painter hands out a GroupHitHandle only near the state label at (12, 12); elsewhere, and
    // for a realizer that is not a group, it returns null.
    assertTrue(painter.create(gr, null, 12, 12, null) instanceof GroupHitHandle);
    assertNull(painter.create(gr, null, 40, 40, null));
    assertNull(painter.create(new DefaultNodeRealizer(), null, 12, 12, null));
  }

  @Test
  void appliesLabelDefaultsOnlyToUncustomisedLabels() {
    NodeLabel label = gr.getLabel();
    assertEquals(102, label.getPosition());
    assertEquals(16, label.getFontSize());
    assertEquals(Color.darkGray, label.getTextColor());
    assertEquals(Color.white, label.getBackgroundColor());
    assertEquals(2, label.getAlignment());
    assertEquals(0, label.getDistance());
    // A label whose text colour was already changed counts as customised, so update leaves its
    // position at 100 instead of applying the group default.
    LabelledNode custom = new LabelledNode();
    custom.getLabel().setTextColor(Color.red);
    painter.update(custom);
    assertEquals(100, custom.getLabel().getPosition());
  }

  @Test
  void boxBoundsLayoutSizesGroupsAroundChildrenOrToTheirMinimum() {
    Graph2D g = new Graph2D();
    HierarchyManager hs = new HierarchyManager(g);
    Node2 group = hs.createGroupNode(g);
    g.setNodeRealizer(group, gr);
    // The child is given by its centre: (60, 45) with size 100x50 spans x 10 to 110 and y 20 to
    // 70, and border insets of 5 grow that to (5, 15, 110, 60).
    Node2 child = g.createNode(60, 45, 100, 50, "");
    hs.collect(new NodeList(child), group);
    gr.setInsets(new Insets(0, 0, 0, 0));
    gr.setBorderInsets(new Insets(5, 5, 5, 5));
    layout.applyLayout(gr);
    assertEquals(new Rectangle2D.Double(5, 15, 110, 60), gr.getBounds());

    // The top inset adds the label height to the realizer's own inset: 10 + 20 = 30, while the
    // left inset stays 10.
    gr.getLabel().setContentSize(14, 20);
    gr.setInsets(new Insets(10, 10, 10, 10));
    assertEquals(30, layout.getInsets(gr).top);
    assertEquals(10, layout.getInsets(gr).left);
    // Insets has no usable equality here, so the two values are compared through toString.
    assertEquals(new Insets(0, 0, 0, 0).toString(), layout.getInsets(new DefaultNodeRealizer()).toString());
    assertEquals(2147483647.0, layout.getMaximumSize(gr).getHeight());
    gr.setCollapsed(true);
    gr.setFrame(0, 0, 10, 40);
    layout.applyLayout(gr);
    assertEquals(new Rectangle2D.Double(0, 0, 30, 40), gr.getBounds()); // label 14 + state icon 16
    assertEquals(40, layout.computeMinimumSize(gr).getHeight()); // insets 10+20+10
  }

  @Test
  void autoBoundsSupportRecordsTheOverflowAndFollowsTheLayout() {
    Graph2D g = new Graph2D();
    HierarchyManager hs = new HierarchyManager(g);
    Node2 group = hs.createGroupNode(g);
    g.setNodeRealizer(group, gr);
    hs.collect(new NodeList(g.createNode(50, 50, 40, 40, "")), group);
    gr.setInsets(new Insets(0, 0, 0, 0));
    AutoBoundsSupport abs = gr.getAutoBoundsSupport();
    // Auto bounds are turned off first so the frame can be set larger than the child's box without
    // being pulled back to it.
    abs.setAutoBoundsEnabled(false);
    assertFalse(abs.isAutoBoundsEnabled());
    gr.setFrame(30, 30, 100, 70);
    abs.setAutoBoundsEnabled(true);
    assertTrue(abs.isAutoBoundsEnabled());
    // The child, centred at (50, 50) and 40 wide, spans 30 to 70; the frame ends at 130 and 100,
    // which leaves 60 on the right and 30 at the bottom.
    assertEquals(60, gr.getBorderInsets().right); // bounds end at x 70, the node at 130
    assertEquals(30, gr.getBorderInsets().bottom);
    assertEquals(new Rectangle2D.Double(30, 30, 100, 70), gr.getBounds());
    // getAutoBounds answers the children's box, not the frame.
    assertEquals(new Rectangle2D.Double(30, 30, 40, 40), abs.getAutoBounds());
    gr.setCollapsed(true);
    assertFalse(abs.isAutoBoundsEnabled());

    // A realizer without the test configuration has no layout bounds, so getAutoBounds falls back
    // to its frame.
    GroupRealizer bare = new GroupRealizer();
    bare.setFrame(1, 2, 3, 4);
    assertEquals(new Rectangle2D.Double(1, 2, 3, 4), bare.getAutoBoundsSupport().getAutoBounds());
    Node2 bareGroup = hs.createGroupNode(g);
    g.setNodeRealizer(bareGroup, bare);
    hs.collect(new NodeList(g.createNode(0, 0, 10, 10, "")), bareGroup);
    AutoBoundsSupport bareSupport = bare.getAutoBoundsSupport();
    bareSupport.setAutoBoundsEnabled(false);
    bareSupport.setAutoBoundsEnabled(true); // no layout bounds: only the flag
    assertTrue(bareSupport.isAutoBoundsEnabled());
  }

  @Test
  void groupBoundsReadThroughAddBoundsToFollowALongerLabel() {
    Graph2D g = new Graph2D();
    HierarchyManager hs = new HierarchyManager(g);
    Node2 group = hs.createGroupNode(g);
    g.setNodeRealizer(group, gr);
    hs.collect(new NodeList(g.createNode(0, 0, 40, 40, "")), group);
    Node2 outer = hs.createGroupNode(g);
    GroupNode outerRealizer = new GroupNode();
    g.setNodeRealizer(outer, outerRealizer);
    hs.collect(new NodeList(group), outer);
    // The realizer is painted once before the label grows.
    gr.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics());
    gr.setLabelText("a label longer than the group around its child");
    // resetBoundsFor widens the group to its minimum size, which now follows the longer label.
    layout.resetBoundsFor(gr, gr.getLabel());
    assertEquals(layout.computeMinimumSize(gr).getWidth(), gr.getWidth());
    gr.setLabelText("a label even longer than the one before, and the group around its child");
    // A width and height of -1 make the outer box empty, so after addBoundsTo it holds only what
    // the outer group adds.
    Rectangle2D outerBox = new Rectangle2D.Double(0, 0, -1, -1);
    outerRealizer.addBoundsTo(outerBox);
    assertEquals(layout.computeMinimumSize(gr).getWidth(), gr.getWidth()); // laid out when read
    assertTrue(outerBox.contains(gr.getBounds()));
  }
}
