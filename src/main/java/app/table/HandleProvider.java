/*
 * The snapping context of a segment drag (OrthogonalEdgeEditMode). prepare collects the fixed
 * snap lines the switches ask for: node centres and the gap lines between stacked nodes
 * (SnapLineCollector), the axis-parallel segments of the edges, bends, node ports, edge ends (end
 * points of the edges). Parts of the drag that move take no part. addSegmentPair names what moves:
 * the segment between the pair's sides and each side's point, on the axes they move on. snap then
 * moves a dragged point so that the moving coordinate nearest to a line (or, with grid snapping, to
 * a grid line) lies on it, if that is within the snap distance (view pixels) and every handle
 * accepts the result. The winning lines are drawn in the view until clear or the next snap.
 */
package app.table;

import app.base.DataMap;
import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HandleProvider {
  /** How near, in view pixels, a moving coordinate must come to a line to snap to it. */
  private static final double SNAP_DISTANCE = 5;
  private static final Color SNAP_LINE_COLOR = new Color(0xE0, 0x40, 0x40);

  private GraphViewport view;
  private boolean nodeSnapping = true;
  private boolean segmentSnapping = true;
  private boolean gridSnapping;
  private boolean bendSnapping = true;
  private boolean portSnapping;
  private boolean edgeSnapping;
  /** How far gap and centre lines reach past the nodes they belong to. */
  private final double snapOverhang = 10;
  private final boolean gapSnapLines = true;
  private final boolean centerSnapLines = true;

  private Point press;
  /** Fixed lines and moving coordinates, per orientation: 0 = y (horizontal lines), 1 = x. */
  private final List[] lines = {new ArrayList(), new ArrayList()};
  private final List[] moving = {new ArrayList(), new ArrayList()};
  private final List handles = new ArrayList();
  final SnapEntry[] winners = new SnapEntry[2];
  private final double[][] spans = new double[2][];
  private final List feedback = new ArrayList();

  public HandleProvider(GraphViewport view) {
    this.view = view;
  }

  public void setNodeSnapping(boolean enabled) {
    nodeSnapping = enabled;
  }

  public void setSegmentSnapping(boolean enabled) {
    segmentSnapping = enabled;
  }

  public void setGridSnapping(boolean enabled) {
    gridSnapping = enabled;
  }

  public void setBendSnapping(boolean enabled) {
    bendSnapping = enabled;
  }

  public void setPortSnapping(boolean enabled) {
    portSnapping = enabled;
  }

  public void setEdgeSnapping(boolean enabled) {
    edgeSnapping = enabled;
  }

  public GraphViewport getView() {
    return view;
  }

  public Color getSnapLineColor() {
    return SNAP_LINE_COLOR;
  }

  static double snapOverhang(HandleProvider provider) {
    return provider.snapOverhang;
  }

  static boolean gapSnapLinesEnabled(HandleProvider provider) {
    return provider.gapSnapLines;
  }

  static boolean centerSnapLinesEnabled(HandleProvider provider) {
    return provider.centerSnapLines;
  }

  /**
   * Starts over on the given view.
   */
  public void initialize(GraphViewport view) {
    reset();
    this.view = view;
  }

  /**
   * Collects the fixed lines of the view's graph for a drag that starts at press. The nodes, the
   * bends of bendSides (SegmentEnd) and the path ends of portSides (PathSegment) move; items for
   * which excluded gives TRUE are no snap targets.
   */
  public void prepare(Point press, Collection nodes, Collection bendSides, Collection portSides, DataMap excluded) {
    this.press = press;
    Graph2D graph = view.getGraph();
    Set movingItems = new HashSet(nodes);
    for (Iterator it = bendSides.iterator(); it.hasNext();) {
      movingItems.add(((SegmentEnd) it.next()).getBend());
    }
    for (Iterator it = portSides.iterator(); it.hasNext();) {
      movingItems.add(((PathSegment) it.next()).getMapping());
    }
    List fixedNodes = new ArrayList();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      Node2 node = nc.node();
      if (movingItems.contains(node) || Boolean.TRUE.equals(excluded.get(node))) {
        continue;
      }
      fixedNodes.add(node);
      NodeRealizer r = graph.getNodeRealizer(node);
      if (nodeSnapping) {
        addPoint(r.getCenterX(), r.getCenterY(), node, 0.5);
      }
      for (Iterator ports = r.ports(); portSnapping && ports.hasNext();) {
        Port port = (Port) ports.next();
        Point p = Port.getPosition(port);
        addPoint(p.x, p.y, port, 0.5);
      }
    }
    if (nodeSnapping) {
      new SnapLineCollector(this, graph, new ArrayList(), lines[0]).visitPairs(graph, fixedNodes);
    }
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge edge = ec.edge();
      if (!Boolean.TRUE.equals(excluded.get(edge))) {
        addEdgeLines(graph, edge, movingItems);
      }
    }
  }

  private void addEdgeLines(Graph2D graph, Edge edge, Set movingItems) {
    EdgePath path = graph.getEdgeRealizer(edge);
    int n = path.bendCount();
    Point[] points = new Point[n + 2];
    boolean[] fixed = new boolean[n + 2];
    points[0] = graph.getSourcePoint(edge);
    fixed[0] = !movingItems.contains(path.getSourcePort());
    for (int i = 0; i < n; i++) {
      ControlPoint bend = path.getBend(i);
      points[i + 1] = bend.location();
      fixed[i + 1] = !movingItems.contains(bend);
      if (bendSnapping && fixed[i + 1]) {
        addPoint(bend.getX(), bend.getY(), bend, 0.5);
      }
    }
    points[n + 1] = graph.getTargetPoint(edge);
    fixed[n + 1] = !movingItems.contains(path.getTargetPort());
    if (edgeSnapping && fixed[0]) {
      addPoint(points[0].x, points[0].y, edge, 0.5);
    }
    if (edgeSnapping && fixed[n + 1]) {
      addPoint(points[n + 1].x, points[n + 1].y, edge, 0.5);
    }
    for (int i = 0; segmentSnapping && i <= n; i++) {
      Point a = points[i];
      Point b = points[i + 1];
      boolean horizontal = a.y == b.y && a.x != b.x;
      if (!fixed[i] || !fixed[i + 1] || !horizontal && (a.x != b.x || a.y == b.y)) {
        continue;
      }
      byte orientation = horizontal ? (byte) 0 : (byte) 1;
      double from = orientation == 0 ? Math.min(a.x, b.x) : Math.min(a.y, b.y);
      double to = orientation == 0 ? Math.max(a.x, b.x) : Math.max(a.y, b.y);
      lines[orientation].add(new SnapEntry(orientation, (byte) 16, a, from, to, edge, 1));
    }
  }

  /**
   * A horizontal and a vertical line through the point, each of no length.
   */
  private void addPoint(double x, double y, Object key, double weight) {
    Point p = new Point(x, y);
    lines[0].add(new SnapEntry((byte) 0, (byte) 16, p, x, x, key, weight));
    lines[1].add(new SnapEntry((byte) 1, (byte) 16, p, y, y, key, weight));
  }

  /**
   * The segment between the sides moves on the axis across it, when a side moves on that axis;
   * each side's point moves on the axes of its mode.
   */
  public void addSegmentPair(SegmentPair pair) {
    SegmentSide first = pair.getFirst();
    SegmentSide second = pair.getSecond();
    Point a = first.getOrigin();
    Point b = second.getOrigin();
    if (a.y == b.y && a.x != b.x && (first.getYMode() | second.getYMode()) != 0) {
      moving[0].add(new CoordinateEntry(a.y, first, second));
    } else if (a.x == b.x && a.y != b.y && (first.getXMode() | second.getXMode()) != 0) {
      moving[1].add(new CoordinateEntry(a.x, first, second));
    }
    addSide(first);
    addSide(second);
  }

  private void addSide(SegmentSide side) {
    if (side.getYMode() != 0) {
      moving[0].add(new CoordinateEntry(side.getOrigin().y, side, side));
    }
    if (side.getXMode() != 0) {
      moving[1].add(new CoordinateEntry(side.getOrigin().x, side, side));
    }
  }

  public void addHandle(SegmentHandle handle) {
    handles.add(handle);
  }

  /**
   * The dragged point, moved on each axis onto the nearest line in reach (see the class comment);
   * the winning lines are shown.
   */
  public Point snap(Point p) {
    clear();
    if (press == null) {
      return p;
    }
    double dx = p.x - press.x;
    double dy = p.y - press.y;
    double tolerance = SNAP_DISTANCE / view.getZoom();
    double sy = snapAxis(0, dx, dy, tolerance);
    double sx = snapAxis(1, dx, dy, tolerance);
    for (int o = 0; o < 2; o++) {
      if (winners[o] != null) {
        Drawable painter = new WinningEntryPainter(this, winners[o], o == 0, null);
        feedback.add(painter);
        view.addDrawable(painter);
      }
    }
    return new Point(p.x + sx, p.y + sy);
  }

  /**
   * The shift that puts the best moving coordinate of the orientation on a line, or 0.
   */
  private double snapAxis(int o, double dx, double dy, double tolerance) {
    double shift = o == 0 ? dy : dx;
    double best = 0;
    SnapEntry bestLine = null;
    CoordinateEntry bestEntry = null;
    for (Iterator it = moving[o].iterator(); it.hasNext();) {
      CoordinateEntry entry = (CoordinateEntry) it.next();
      double moved = entry.position + shift;
      List candidates = lines[o];
      if (gridSnapping && view.getGridResolution() > 0) {
        double resolution = view.getGridResolution();
        double g = Math.floor(moved / resolution + 0.5) * resolution;
        candidates = new ArrayList(candidates);
        candidates.add(new SnapEntry((byte) o, (byte) 16, o == 0 ? new Point(press.x, g) : new Point(g, press.y), g, g, null, 0));
      }
      for (Iterator lit = candidates.iterator(); lit.hasNext();) {
        SnapEntry line = (SnapEntry) lit.next();
        double d = line.getCoordinate() - moved;
        boolean nearer = bestLine == null || Math.abs(d) < Math.abs(best) || Math.abs(d) == Math.abs(best) && line.weight > bestLine.weight;
        if (Math.abs(d) <= tolerance && nearer && accepted(o == 0 ? dx : dx + d, o == 0 ? dy + d : dy)) {
          best = d;
          bestLine = line;
          bestEntry = entry;
        }
      }
    }
    winners[o] = bestLine;
    if (bestLine != null) {
      Point a = CoordinateEntry.getStartEdge(bestEntry).getOrigin();
      Point b = CoordinateEntry.getEndEdge(bestEntry).getOrigin();
      double along = o == 0 ? dx : dy;
      spans[o] = o == 0 ? new double[] {Math.min(a.x, b.x) + along, Math.max(a.x, b.x) + along}
          : new double[] {Math.min(a.y, b.y) + along, Math.max(a.y, b.y) + along};
    }
    return best;
  }

  private boolean accepted(double dx, double dy) {
    for (int i = 0; i < handles.size(); i++) {
      if (!((SegmentHandle) handles.get(i)).accepts(dx, dy)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Takes the shown snap lines away.
   */
  public void clear() {
    for (int i = 0; i < feedback.size(); i++) {
      view.removeDrawable((Drawable) feedback.get(i));
    }
    feedback.clear();
    winners[0] = null;
    winners[1] = null;
  }

  /**
   * Takes the shown snap lines away and forgets the drag.
   */
  public void reset() {
    clear();
    press = null;
    for (int o = 0; o < 2; o++) {
      lines[o].clear();
      moving[o].clear();
    }
    handles.clear();
  }

  /**
   * The winning line of the given direction where it is drawn: over the node, or over its own
   * extent without a node, and over the moved part. Null while no line of that direction won.
   */
  private Rectangle2D snapLine(Graph2D graph, Node2 node, boolean horizontal) {
    int o = horizontal ? 0 : 1;
    SnapEntry line = winners[o];
    if (line == null) {
      return null;
    }
    double lo = Math.min(spans[o][0], line.from);
    double hi = Math.max(spans[o][1], line.to);
    if (node != null) {
      NodeRealizer r = graph.getNodeRealizer(node);
      lo = Math.min(spans[o][0], horizontal ? r.getX() : r.getY());
      hi = Math.max(spans[o][1], horizontal ? r.getX() + r.getWidth() : r.getY() + r.getHeight());
    }
    double c = line.getCoordinate();
    return horizontal ? new Rectangle2D.Double(lo, c, hi - lo, 0) : new Rectangle2D.Double(c, lo, 0, hi - lo);
  }

  static void paintSnapLine(HandleProvider provider, Graphics2D g, Graph2D graph, Node2 node, boolean horizontal) {
    Rectangle2D r = provider.snapLine(graph, node, horizontal);
    if (r != null) {
      g.draw(new Line2D.Double(r.getX(), r.getY(), r.getMaxX(), r.getMaxY()));
    }
  }

  /**
   * The area paintSnapLine draws, one unit wider on each side; empty (negative size) when it draws
   * nothing.
   */
  static Rectangle2D getSnapLineBounds(HandleProvider provider, Graph2D graph, Node2 node, boolean horizontal) {
    Rectangle2D r = provider.snapLine(graph, node, horizontal);
    return r == null ? new Rectangle2D.Double(0, 0, -1, -1)
        : new Rectangle2D.Double(r.getX() - 1, r.getY() - 1, r.getWidth() + 2, r.getHeight() + 2);
  }
}
