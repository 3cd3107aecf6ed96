/*
 * Checks the snapping machinery of the table package: gap, mirrored and centre lines collected
 * from node pairs; choosing and painting the winning snap entry; viewport deltas with pinned axes;
 * per-axis drag state; and the sort order of coordinate entries and sweep events. The two shared
 * nodes, first at x 0..40, y 0..20 and second at x 10..50, y 50..80, give most of the expected
 * coordinates.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Offset;
import app.geom.Point;
import app.graph.Node2;
import app.util.DataProviders;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

class SnappingTest {
  Graph2D g = new Graph2D();
  // first at y 0 height 20, second at y 50 height 30 (the example of SnapLineCollector)
  Node2 first = g.createNode(20, 10, 40, 20, "");
  Node2 second = g.createNode(30, 65, 40, 30, "");
  /**
   * The provider owns its own viewport on g, which the painter test fetches back through getView.
   */
  HandleProvider provider = new HandleProvider(new GraphViewport(g));

  /**
   * Encodes each entry as the first letter of its class, its type, @ and its coordinate, so a
   * whole list compares as one string.
   */
  static String lines(List<SnapEntry> lines) {
    StringBuilder sb = new StringBuilder();
    for (SnapEntry l : lines) {
      sb.append(l.getClass().getSimpleName().charAt(0)).append(l.type).append('@').append(l.getCoordinate()).append(' ');
    }
    return sb.toString().trim();
  }

  @Test
  void gapMirroredGapAndCenterLinesOfANodePair() {
    List<SnapEntry> nodeLines = new ArrayList<>();
    List<SnapEntry> segmentLines = new ArrayList<>();
    SnapLineCollector collector = new SnapLineCollector(provider, g, nodeLines, segmentLines);
    // The gap between first's bottom at 20 and second's top at 50 has its middle at 35; the
    // mirrored lines lie that gap of 30 beyond the pair, 80 + 30 = 110 and 0 - 30 = -30; the
    // centre lines are the midpoint 37.5 of the centres 10 and 65 and the points 55 beyond each of
    // them, 120 and -45.
    collector.addSnapLines(second, first, true, 10, 40);
    assertEquals("G16@35.0 M1@110.0 M2@-30.0 C16@120.0 C16@-45.0 C16@37.5", lines(nodeLines));
    assertEquals("G16@35.0", lines(segmentLines));
    SnapEntry gap = segmentLines.get(0);
    // the lines span both nodes (x 0..50) plus the overhang of 10; the pair key is the same either way round
    assertEquals(-10, gap.from);
    assertEquals(60, gap.to);
    assertEquals(Arrays.asList(first, second), gap.nodes);
    // Swapping the two nodes yields a second segment line with the same key.
    collector.addSnapLines(first, second, true, 10, 40);
    assertEquals(gap.key, segmentLines.get(1).key);

    // spans under 10 give no lines; the sweep pairs only nodes whose x ranges overlap
    collector.addSnapLines(first, second, true, 10, 19);
    assertEquals(2, segmentLines.size());
    Node2 aside = g.createNode(200, 65, 40, 30, "");
    segmentLines.clear();
    // aside spans x 180..220 and overlaps neither node, so the only pair visited is first with
    // second, which gives the single gap line.
    collector.visitPairs(g, Arrays.asList(aside, second, first));
    assertEquals("G16@35.0", lines(segmentLines));
  }

  @Test
  void theWinningEntryIsDrawnOverItsNodes() {
    // a horizontal segment from (100,40) to (150,40) is dragged down by 3: it snaps to the gap line at 35
    GraphViewport view = provider.getView();
    provider.setNodeSnapping(true);
    provider.prepare(new Point(120, 40), Collections.EMPTY_SET, Collections.EMPTY_SET, Collections.EMPTY_SET, DataProviders.constant(null));
    ControlPoint p = new ControlPoint(null, 100, 40);
    ControlPoint q = new ControlPoint(null, 150, 40);
    provider.addSegmentPair(new SegmentPair(new SegmentEnd(p, p.location(), (byte) 2), new SegmentEnd(q, q.location(), (byte) 2)));
    // The segment at y 40 dragged to 37 is 2 away from the gap line at 35, so the point is pulled
    // to y 35 and the gap line wins.
    assertEquals(new Point(130, 35), provider.snap(new Point(130, 37)));
    SnapEntry winner = provider.winners[0];
    assertTrue(winner instanceof GapSnapLine);

    WinningEntryPainter painter = new WinningEntryPainter(provider, winner, true, null);
    BufferedImage img = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
    Graphics2D gfx = img.createGraphics();
    painter.paint(gfx);
    gfx.dispose();
    int color = provider.getSnapLineColor().getRGB();
    // Row 35 carries the snap colour at x 5 and at x 155 because the drawn line covers both the
    // nodes and the moved segment; row 30 stays unpainted.
    assertEquals(color, img.getRGB(5, 35));
    assertEquals(color, img.getRGB(155, 35));
    assertNotEquals(color, img.getRGB(5, 30));
    // over the nodes (x 0..50), the line's own extent (-10..60) and the moved segment (110..160)
    assertEquals(new Rectangle(-11, 34, 172, 2), painter.getBounds());

    // snapping out of reach, or with a handle that refuses the result, leaves the point as it is
    assertEquals(new Point(130, 45), provider.snap(new Point(130, 45)));
    // A drag to 45 is 10 away from the line and out of reach, so no winner is kept.
    assertNull(provider.winners[0]);
    provider.addHandle(new SegmentHandle(null, 0) {
      boolean accepts(double dx, double dy) {
        return false;
      }
    });
    // accepts returns false for every shift, so the snapped result is dropped; after reset, snap
    // still returns its input.
    assertEquals(new Point(130, 37), provider.snap(new Point(130, 37)));
    provider.reset();
    assertEquals(new Point(130, 37), provider.snap(new Point(130, 37)));
  }

  @Test
  void viewportOffsetsWithPinnedAxesAndGridDistance() {
    Viewport free = new Viewport(new Point(10, 20), 3, 4);
    // toPoint adds the offsets to the origin: 10 + 2 and 20 + 3.
    assertEquals(new Point(12, 23), free.toPoint(2, 3));
    // 7 lies 2 above 5; 2.5 lies 2.5 below 5 (halves round up)
    Offset d = free.snapDelta(5, -3, -17.5);
    assertEquals(-2, d.getX());
    assertEquals(2.5, d.getY());
    Viewport pinned = new Viewport(new Point(7, 20), true, false, 0, 0);
    // x is pinned, so the point keeps x 7 and only y moves, by 9, to 29.
    assertEquals(new Point(7, 29), pinned.toPoint(50, 9));
    assertEquals(Double.MAX_VALUE, pinned.maxDelta(5, 50, 1));
    assertEquals(1, pinned.minDelta(5, 50, 4));
    // With both axes pinned, maxDelta gives 0.
    assertEquals(0, new Viewport(new Point(10, 20), true, true, 0, 0).maxDelta(5, 3, 3));
  }

  @Test
  void dragStateRecordsEachAxis() {
    DragState state = new DragState(new Point(1, 2), 10, 20);
    // The byte code chooses which axis values are recorded; after codes 1 and 2 the x axis holds
    // 6.
    state.setCoordinate(5, 7, (byte) 0);
    assertEquals(10, state.xAxis.value());
    assertEquals(9, state.yAxis.value());
    state.setCoordinate(5, 7, (byte) 1);
    state.setCoordinate(50, 70, (byte) 2);
    assertEquals(6, state.xAxis.value());
    assertTrue(state.isActive());
    // the same axis fixed to another shift contradicts the first
    state.yAxis.set(3);
    // Setting y to 3 conflicts with the shift already recorded, so the state becomes inactive.
    assertFalse(state.isActive());
  }

  @Test
  void entriesAndEventsOrderAsDocumented() {
    SegmentSide start = new SegmentEnd(null, new Point(0, 5), (byte) 2);
    SegmentSide end = new SegmentEnd(null, new Point(9, 5), (byte) 2);
    List<CoordinateEntry> entries = new ArrayList<>(Arrays.asList(new CoordinateEntry(5, start, end), new CoordinateEntry(-1, end, start)));
    // Entries sort by position, so -1 comes before 5.
    Collections.sort(entries);
    assertEquals(-1, entries.get(0).position);
    AxisSegment segment = (AxisSegment) entries.get(1).createSegment(true);
    // createSegment(true) builds a horizontal segment at the entry's position, anchored at 0.5 and
    // pointing back to the entry.
    assertTrue(segment.horizontal && segment.position == 5 && segment.anchor == 0.5 && segment.entry == entries.get(1));
    assertSame(start, CoordinateEntry.getStartEdge(entries.get(1)));
    assertSame(end, CoordinateEntry.getEndEdge(entries.get(1)));
    assertNull(entries.get(1).getClip());

    SweepEvent open = new SweepEvent(10, first, true, 0, 0);
    SweepEvent close = new SweepEvent(10, second, false, 99, 99);
    SweepEvent before = new SweepEvent(3, second, true, 0, 0);
    List<SweepEvent> events = new ArrayList<>(Arrays.asList(open, close, before));
    Collections.sort(events);
    // Events sort by coordinate; at the shared coordinate 10 the closing event comes before the
    // opening one, whatever their other values.
    assertEquals(Arrays.asList(before, close, open), events);
    // SweepEntry compares by coordinate alone, so two different nodes at 4 compare equal, and an
    // entry with a null node still prints.
    assertEquals(0, new SweepEntry(4, first).compareTo(new SweepEntry(4, second)));
    assertTrue(new SweepEntry(3, second).compareTo(new SweepEntry(4, first)) < 0);
    assertTrue(new SweepEntry(4, null).toString().startsWith("SweepEntry{coordinate=4.0"));
  }
}
