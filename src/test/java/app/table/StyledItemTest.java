/*
 * Tests StyledItem and the shared ContextRegistry, which maps a context name to a map of handler
 * objects keyed by interface class. A test builds a handler map from createDefaultHandlers,
 * replaces entries, registers the map under a name starting with t., creates or attaches an item,
 * and removes the name at the end because the registry is static and outlives the test. Items call
 * into their handlers for painting, hit testing, bounds, labels, copying and state. An item built
 * without a context answers from plain edge path geometry.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.serial.SerialException;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class StyledItemTest {
  /**
   * Shared static registry; each name registered by these tests is removed again, so later tests
   * see the initial set of contexts.
   */
  private final ContextRegistry reg = StyledItem.getRegistry();

  /**
   * Records each change callback by name, so tests can check both which callbacks fired and in
   * what order.
   */
  static class Changes implements PathChangeHandler {
    final List<String> calls = new ArrayList<>();

    public void contextChanged(StyledItem item) {
      calls.add("context");
    }

    public void copied(StyledItem item) {
      calls.add("copied");
    }

    public void pathChanged(StyledItem item) {
      calls.add("path");
    }
  }

  /**
   * The Changes recorder is stored under PathChangeHandler before registering, so the item built
   * with this name reports its callbacks there; the caller removes the name afterwards.
   */
  private StyledItem register(String name, Map handlers, Changes changes) {
    handlers.put(PathChangeHandler.class, changes);
    reg.register(name, handlers);
    return new StyledItem(name);
  }

  /**
   * Walks the bend cursor from the first bend and collects the bend objects in path order.
   */
  private static List<Object> bends(EdgePath path) {
    List<Object> list = new ArrayList<>();
    for (BendCursor bc = path.bends(); bc.ok(); bc.next()) {
      list.add(bc.bend());
    }
    return list;
  }

  @Test
  void registryKeepsNamedContextsAndAttachesThem() {
    Map noBends = reg.createDefaultHandlers();
    noBends.remove(EdgePathEditor.class);
    // Registration fails with this message when the EdgePathEditor entry is missing, and fails as
    // well when PathCalculator is missing; neither attempt leaves t.bad registered.
    assertEquals("Need BendHandler instance!", assertThrows(IllegalArgumentException.class, () -> reg.register("t.bad", noBends)).getMessage());
    Map noPath = reg.createDefaultHandlers();
    noPath.remove(PathCalculator.class);
    assertThrows(IllegalArgumentException.class, () -> reg.register("t.bad", noPath));
    assertFalse(reg.getContextNames().contains("t.bad"));

    Map handlers = reg.createDefaultHandlers();
    assertTrue(handlers.get(EdgePathEditor.class) instanceof EdgeTool);
    Changes changes = new Changes();
    handlers.put(PathChangeHandler.class, changes);
    reg.register("t.ctx", handlers);
    // lookup returns the stored handler, null for an interface absent from the default map, and
    // null for an unknown name rather than throwing.
    assertSame(changes, reg.lookup("t.ctx", PathChangeHandler.class));
    assertTrue(reg.lookup("t.ctx", PathCalculator.class) instanceof DefaultPathCalculator);
    assertNull(reg.lookup("t.ctx", Decorator.class));
    assertNull(reg.lookup("t.none", PathCalculator.class));
    assertTrue(reg.getContextNames().contains("t.ctx"));

    int[] refreshed = {0};
    // The counter shows how often attach triggers refresh.
    StyledItem item = new StyledItem() {
      public void refresh() {
        refreshed[0]++;
      }
    };
    assertEquals("DEFAULT", item.getTypeName());
    reg.attach(item, "t.ctx");
    // Attaching the same name a second time changes nothing: refresh ran once and the context
    // callback fired once.
    reg.attach(item, "t.ctx");
    assertEquals("t.ctx", item.getTypeName());
    assertEquals(1, refreshed[0]);
    assertEquals(List.of("context"), changes.calls);
    // A name that was never registered is rejected with an exception.
    assertThrows(IllegalArgumentException.class, () -> reg.attach(item, "t.none"));

    reg.remove("t.ctx");
    assertFalse(reg.getContextNames().contains("t.ctx"));
    // Removing a context does not detach items that already carry its name.
    assertEquals("t.ctx", item.getTypeName());
  }

  @Test
  void styledItemDelegatesToItsHandlersAndFallsBackToEdgePath() {
    List<String> calls = new ArrayList<>();
    Handle handle = new Handle() {
    };
    EdgeLabel label = new EdgeLabel();
    Map h = reg.createDefaultHandlers();
    h.put(Decorator.class, (Decorator) (i, b, e, g) -> calls.add("background"));
    h.put(ForegroundPainter.class, (ForegroundPainter) (i, g) -> calls.add("foreground"));
    h.put(SelectionPainter.class, (SelectionPainter) (i, b, e, g) -> calls.add("highlight"));
    h.put(EdgeLabelPainter.class, (EdgeLabelPainter) (i, b, e, g, front) -> calls.add("labels " + front));
    // The overlay handler receives the bend list, which holds the single bend appended below, so
    // it logs size 1.
    h.put(OverlayHandler.class, (OverlayHandler) (i, b, e, g) -> calls.add("overlay " + b.size()));
    h.put(StyleRenderer.class, new StyleRenderer() {
      public void paintSelected(StyledItem i, ControlPointList b, app.graph.Edge e, Graphics2D g, boolean simple) {
        calls.add("selected " + simple);
      }

      public void paintFocus(StyledItem i, ControlPointList b, app.graph.Edge e, Graphics2D g, boolean simple) {
        calls.add("focus");
      }
    });
    h.put(EdgeHitTester.class, new EdgeHitTester() {
      public boolean containsPoint(StyledItem i, ControlPointList b, app.graph.Edge e, double x, double y) {
        return x > 1000;
      }

      public int locatePoint(StyledItem i, ControlPointList b, app.graph.Edge e, double x, double y) {
        return 7;
      }
    });
    h.put(Intersector.class, (Intersector) (i, b, e, r, segments) -> segments);
    h.put(PointLocator.class, (PointLocator) (i, b, e, s, t) -> (byte) 9);
    h.put(BoundsHandler.class, (BoundsHandler) (i, b, e, r) -> r.setRect(1, 2, 3, 4));
    h.put(EdgeLabelFactory.class, (EdgeLabelFactory) i -> label);
    h.put(EdgeHandleProvider.class, (EdgeHandleProvider) (i, v, x, y, hits) -> handle);
    StyledItem item = register("t.all", h, new Changes());
    item.appendBend(10, 0);
    Graphics2D g = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB).createGraphics();
    item.paintBackground(g);
    item.paintForeground(g);
    item.paintHighlight(g);
    item.paintLabelsFront(g);
    item.paintLabelsBack(g);
    item.paintOverlay(g);
    // paintSelected passes false as the simple flag here.
    item.paintSelected(g);
    item.paintFocus(g);
    assertEquals(List.of("background", "foreground", "highlight", "labels true", "labels false", "overlay 1", "selected false", "focus"), calls);
    assertTrue(item.containsPoint(2000, 0));
    assertFalse(item.containsPoint(5, 0));
    assertEquals(7, item.segmentIndexAt(5, 0));
    // The intersector returns the flag it is given, so intersects reports true here.
    assertTrue(item.intersects(new Rectangle2D.Double(), true));
    assertEquals(9, item.sideOf(null, null));
    // A negative width and height mark the box empty; the bounds handler then overwrites it with
    // 1,2,3,4.
    Rectangle2D box = new Rectangle2D.Double(0, 0, -1, -1);
    item.expandBounds(box);
    assertEquals(new Rectangle2D.Double(1, 2, 3, 4), box);
    assertSame(label, item.getDefaultLabel());
    // With this context the item answers as its own owner and hands back the registered handle and
    // label.
    assertSame(item, item.findOwner());
    assertSame(handle, item.findHandle(null, 0, 0, null));
    reg.remove("t.all");

    // Without a context the item uses edge path geometry: the source at 0,0, one bend at 20,0 and
    // the target at 40,0, which gives bounds from 0,0 that are 40 wide and 0 high.
    StyledItem plain = new StyledItem();
    plain.appendBend(20, 0);
    plain.setTargetPoint(new Point(40, 0));
    assertTrue(plain.containsPoint(30, 1));
    // 30,1 lies on the second segment, from 20 to 40, so the index is 1; 30,10 is too far from
    // every segment and yields -1.
    assertEquals(1, plain.segmentIndexAt(30, 1));
    assertEquals(-1, plain.segmentIndexAt(30, 10));
    assertTrue(plain.intersects(new Rectangle2D.Double(25, -1, 2, 2), true));
    // The same small rectangle around 26,0 intersects only when the boolean argument is true.
    assertFalse(plain.intersects(new Rectangle2D.Double(25, -1, 2, 2), false));
    assertEquals(8, new DefaultEdgePath().sideOf(new Point2D.Double(5, 5), new Point2D.Double(0, 4)));
    box = new Rectangle2D.Double(0, 0, -1, -1);
    plain.expandBounds(box);
    assertEquals(new Rectangle2D.Double(0, 0, 40, 0), box);
    assertNull(plain.findOwner());
    assertNull(plain.findHandle(null, 0, 0, null));
    // The default label of a plain item is routed along that item.
    assertSame(plain, plain.getDefaultLabel().getRoute());
    GeneralPath shape = new GeneralPath();
    Point2D to = new Point2D.Double();
    // chooseStyle returns 0, writes the end point 40,0 into to and fills the shape with the
    // straight route.
    assertEquals(0, new DefaultPathCalculator().chooseStyle(plain, plain.bends, shape, new Point2D.Double(), to));
    assertEquals(new Point2D.Double(40, 0), to);
    assertEquals(new Rectangle2D.Double(0, 0, 40, 0), shape.getBounds2D());
  }

  @Test
  void userDataCopiesAndStateRoundTrip() throws Exception {
    Map h = reg.createDefaultHandlers();
    h.put(UserDataHandler.class, new UserDataHandler() {
      public Object copyUserData(StyledItem source, Object data, StyledItem target) {
        // Copying appends a prime, so the copy's attachment reads note' while the original keeps
        // note.
        return data + "'";
      }

      // Attachments are read and written as UTF strings, which lets the attachment survive the
      // round trip below.
      public Object readUserData(StyledItem item, ObjectInputStream in) throws IOException {
        return in.readUTF();
      }

      public void writeUserData(StyledItem item, Object data, ObjectOutputStream out) throws IOException {
        out.writeUTF((String) data);
      }
    });
    Changes changes = new Changes();
    StyledItem item = register("t.data", h, changes);
    item.setAttachment("note");
    item.putUserData("k", 5);
    item.appendBend(10, 20);
    item.setTargetPoint(new Point(3, 4));
    item.setLabelText("x");

    StyledItem copy = (StyledItem) item.createCopy();
    // The copy shares its style with the source, and copied fires after the context callback made
    // when the item was built.
    assertSame(StyledItem.getStyle(item), StyledItem.getStyle(copy));
    assertEquals("note'", copy.getAttachment());
    assertEquals(5, copy.getUserData("k"));
    assertEquals(1, copy.bendCount());
    assertEquals(List.of("context", "copied"), changes.calls);
    copy.removeUserData("k");
    // Removing the key from the copy leaves the original's entry in place, so the two user data
    // maps are separate.
    assertTrue(copy.getUserDataEntries().isEmpty());
    assertEquals(1, item.getUserDataEntries().size());

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      item.writeState(out);
    }
    StyledItem back = new StyledItem();
    // A fresh item picks up the t.data name from the stream along with the attachment, user data,
    // bend, target point and label text.
    back.readState(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    assertEquals("t.data", back.getTypeName());
    assertEquals("note", back.getAttachment());
    assertEquals(5, back.getUserData("k"));
    assertEquals(new Point(10, 20), back.getBend(0).location());
    assertEquals(new Point(3, 4), back.getTargetPoint());
    assertEquals("x", back.getLabelText());

    bytes.reset();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeByte(2);
    }
    // A stream that holds only the byte 2 is rejected with SerialException.
    assertThrows(SerialException.class, () -> back.readState(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
    reg.remove("t.data");
  }

  @Test
  void defaultStyledItemReadsBackItsState() throws Exception {
    StyledItem item = new StyledItem();
    item.appendBend(10, 20);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      item.writeState(out);
    }
    StyledItem back = new StyledItem();
    back.readState(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    // With no context registered, the default item reads back the DEFAULT type name and its bend.
    assertEquals("DEFAULT", back.getTypeName());
    assertEquals(new Point(10, 20), back.getBend(0).location());
  }

  @Test
  void edgeToolEditsTheBendListOfAStyledEdge() {
    Changes changes = new Changes();
    StyledItem item = register("t.bends", reg.createDefaultHandlers(), changes);
    item.setTargetPoint(new Point(100, 0));
    // addBend inserts relative to a reference bend: with 0 before it, with 1 after it, and with a
    // null reference into the empty list.
    ControlPoint b50 = item.addBend(50, 0, null, 0);
    ControlPoint b25 = item.addBend(25, 0, b50, 0);
    ControlPoint b75 = item.addBend(75, 0, b50, 1);
    assertEquals(List.of(b25, b50, b75), bends(item));
    // createBend places a new bend at x 60 between b50 and b75; for an existing bend at 25 it
    // returns that bend, and for 10,0 and 50,50 it returns null.
    ControlPoint b60 = item.createBend(60, 1);
    assertEquals(List.of(b25, b50, b60, b75), bends(item));
    assertEquals(60, b60.getX());
    assertSame(b25, item.createBend(25, 1));
    assertNull(item.createBend(10, 0));
    assertNull(item.createBend(50, 50));
    assertSame(b60, item.removeBend(b60));
    assertEquals(List.of(b25, b50, b75), bends(item));
    // Five path callbacks follow the context callback: three from addBend, one for the new bend at
    // 60 and one for its removal; the createBend calls that returned an existing bend or null
    // fired none.
    assertEquals(List.of("context", "path", "path", "path", "path", "path"), changes.calls);
    assertTrue(item.needsUpdate());
    // After trimBends no bends remain.
    item.trimBends();
    assertEquals(0, item.bendCount());
    reg.remove("t.bends");
  }
}
