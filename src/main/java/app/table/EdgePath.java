/*
 * The geometry and look of an edge of a Graph2D: the route from the source point through the bends
 * to the target point, the labels, the arrows and line of the two ends, the ports the ends are
 * bound to, selection flag and type. The end points are offsets from the centres of the end nodes;
 * bends are absolute. Drawn, the route starts and ends where it leaves the end nodes.
 *
 * Subclasses make copies of themselves through createCopy(EdgePath), which builds a new path and
 * copies the given one into it with initFrom.
 */
package app.table;

import app.geom.Point;
import app.graph.BaseGraph;
import app.graph.Edge;
import app.layout.EdgeLayout;
import app.serial.SerialException;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class EdgePath implements EdgeLayout {
  /**
   * How far from the drawn line a point still hits the path.
   */
  static final double HIT_DISTANCE = 3;

  protected ControlPointList bends = new ControlPointList();
  /**
   * The edge this path belongs to, or null.
   */
  protected Edge owner;
  private Point sourcePoint = Point.ORIGIN;
  private Point targetPoint = Point.ORIGIN;
  private PathState sourceState = PathState.DEFAULT;
  private PathState targetState = PathState.DEFAULT;
  Port sourcePort;
  Port targetPort;
  private final List labels = new ArrayList();
  private boolean selected;
  private byte type;
  private Color lineColor = Color.black;
  private LineStroke lineStroke = LineStroke.PLAIN;

  protected EdgePath() {
  }

  /**
   * Copies bends, end points, end states, labels, colour, stroke, type and selection of the
   * original into this path; the bindings to an edge and to ports are not copied.
   */
  protected void initFrom(EdgePath original) {
    bends.clear();
    for (BendCursor bc = original.bends(); bc.ok(); bc.next()) {
      ControlPoint b = bc.bend();
      ControlPoint copy = new ControlPoint(this, b.getX(), b.getY());
      copy.setSelected(b.isSelected());
      bends.append(copy);
    }
    sourcePoint = original.sourcePoint;
    targetPoint = original.targetPoint;
    sourceState = original.sourceState;
    targetState = original.targetState;
    labels.clear();
    for (int i = 0; i < original.labelCount(); i++) {
      EdgeLabel label = (EdgeLabel) original.getLabel(i).clone();
      label.owner = this;
      labels.add(label);
    }
    selected = original.selected;
    type = original.type;
    lineColor = original.lineColor;
    lineStroke = original.lineStroke;
    fillColor = original.fillColor;
    reversedPathRendering = original.reversedPathRendering;
  }

  /**
   * Returns a new path of this path's kind that copies the given one.
   */
  public abstract EdgePath createCopy(EdgePath original);

  public EdgePath createCopy() {
    return createCopy(this);
  }

  public void setEdge(Edge edge) {
    owner = edge;
  }

  public Edge getEdge() {
    return owner;
  }

  /**
   * The graph of the path's edge, or null while the edge is in no Graph2D.
   */
  public Graph2D getGraph() {
    BaseGraph g = owner == null ? null : owner.getGraph();
    return g instanceof Graph2D ? (Graph2D) g : null;
  }

  /**
   * The realizer of the source node, or null while the path belongs to no edge of a Graph2D.
   */
  public NodeRealizer getSourceRealizer() {
    Graph2D g = getGraph();
    return g == null ? null : g.getNodeRealizer(owner.source());
  }

  public NodeRealizer getTargetRealizer() {
    Graph2D g = getGraph();
    return g == null ? null : g.getNodeRealizer(owner.target());
  }

  /**
   * Brings the path in line with its end nodes after they changed: an end bound to a port of
   * another node than its end node is unbound.
   */
  public void refresh() {
    NodeRealizer s = getSourceRealizer();
    NodeRealizer t = getTargetRealizer();
    if (sourcePort != null && s != null && sourcePort.getOwner() != s) {
      sourcePort = null;
    }
    if (targetPort != null && t != null && targetPort.getOwner() != t) {
      targetPort = null;
    }
  }

  public Point getSourcePoint() {
    return sourcePoint;
  }

  public Point getTargetPoint() {
    return targetPoint;
  }

  public void setSourcePoint(Point point) {
    sourcePoint = point;
  }

  public void setTargetPoint(Point point) {
    targetPoint = point;
  }

  public PathState getSourceState() {
    return sourceState;
  }

  public PathState getTargetState() {
    return targetState;
  }

  public void setSourceState(PathState state) {
    sourceState = state == null ? PathState.DEFAULT : state;
  }

  public void setTargetState(PathState state) {
    targetState = state == null ? PathState.DEFAULT : state;
  }

  public Arrow getSourceArrow() {
    return sourceState.getArrow();
  }

  public Arrow getTargetArrow() {
    return targetState.getArrow();
  }

  public void setSourceArrow(Arrow arrow) {
    sourceState = new PathState(arrow);
  }

  public void setTargetArrow(Arrow arrow) {
    targetState = new PathState(arrow);
  }

  public Color getLineColor() {
    return lineColor;
  }

  public void setLineColor(Color lineColor) {
    this.lineColor = lineColor;
  }

  public LineStroke getLineStroke() {
    return lineStroke;
  }

  public void setLineStroke(LineStroke lineStroke) {
    this.lineStroke = lineStroke;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      Graph2D graph = getGraph();
      if (graph != null) {
        graph.fireSelectionChanged(this);
      }
    }
  }

  public byte getType() {
    return type;
  }

  public void setType(byte type) {
    this.type = type;
  }

  public int labelCount() {
    return labels.size();
  }

  public EdgeLabel getLabel(int index) {
    return (EdgeLabel) labels.get(index);
  }

  /**
   * Returns a new label that belongs to this path but is not added to it yet.
   */
  public EdgeLabel getDefaultLabel() {
    EdgeLabel label = new EdgeLabel();
    label.owner = this;
    return label;
  }

  public void addLabel(EdgeLabel label) {
    label.owner = this;
    labels.add(label);
  }

  public void removeLabel(EdgeLabel label) {
    labels.remove(label);
  }

  public void removeLabel(int index) {
    labels.remove(index);
  }

  /**
   * Sets the text of the first label, adding a label when there is none.
   */
  public void setLabelText(String text) {
    if (labels.isEmpty()) {
      addLabel(getDefaultLabel());
    }
    getLabel(0).setText(text);
  }

  public String getLabelText() {
    return labels.isEmpty() ? "" : getLabel(0).getText();
  }

  public BendCursor bends() {
    return bends.bends();
  }

  public int bendCount() {
    return bends.size();
  }

  public ControlPoint getBend(int index) {
    return (ControlPoint) bends.elementAt(index);
  }

  public void clearBends() {
    bends.clear();
  }

  /**
   * Adds a new bend at the end of the route.
   */
  public ControlPoint appendBend(double x, double y) {
    ControlPoint bend = new ControlPoint(this, x, y);
    bends.append(bend);
    return bend;
  }

  /**
   * Inserts the bend after (direction 1) or before (direction 0) the reference bend; without a
   * reference it goes to the front (1) or the end (0).
   */
  public void insertBend(ControlPoint bend, ControlPoint ref, int direction) {
    bend.path = this;
    if (direction == 1) {
      bends.insertAfter(bend, ref == null ? null : bends.findCell(ref));
    } else {
      bends.insertBefore(bend, ref == null ? null : bends.findCell(ref));
    }
  }

  /**
   * Removes the bend; returns it, or null when it is not a bend of this path.
   */
  public ControlPoint removeBend(ControlPoint bend) {
    return bends.remove(bend) ? bend : null;
  }

  public int pointCount() {
    return bendCount();
  }

  public Point getPoint(int index) {
    return getBend(index).location();
  }

  /**
   * The points of the drawn route: where it leaves the source node, the bends, and where it enters
   * the target node.
   */
  Point2D[] routePoints() {
    int n = bends.size();
    Point2D[] pts = new Point2D[n + 2];
    NodeRealizer s = getSourceRealizer();
    NodeRealizer t = getTargetRealizer();
    pts[0] = s == null ? sourcePoint : new Point2D.Double(s.getCenterX() + sourcePoint.x, s.getCenterY() + sourcePoint.y);
    int i = 1;
    for (BendCursor bc = bends(); bc.ok(); bc.next()) {
      pts[i++] = new Point2D.Double(bc.bend().getX(), bc.bend().getY());
    }
    pts[n + 1] = t == null ? targetPoint : new Point2D.Double(t.getCenterX() + targetPoint.x, t.getCenterY() + targetPoint.y);
    if (s != null) {
      clip(s, pts[0], pts[1]);
    }
    if (t != null) {
      clip(t, pts[n + 1], pts[n]);
    }
    return pts;
  }

  private static void clip(NodeRealizer r, Point2D end, Point2D next) {
    Point2D p = new Point2D.Double();
    if (r.findIntersection(end.getX(), end.getY(), next.getX(), next.getY(), p)) {
      end.setLocation(p);
    }
  }

  /**
   * The line through the given route points.
   */
  protected GeneralPath createPath(Point2D[] pts) {
    GeneralPath path = new GeneralPath();
    path.moveTo((float) pts[0].getX(), (float) pts[0].getY());
    for (int i = 1; i < pts.length; i++) {
      path.lineTo((float) pts[i].getX(), (float) pts[i].getY());
    }
    return path;
  }

  /**
   * The line as it is drawn: through the route points, shaped by createPath.
   */
  GeneralPath getPath() {
    return linePath(routePoints());
  }

  /**
   * The line through the given route points, shaped by createPath; with reversed path rendering it
   * is built from the target end to the source end (the array is reversed in place).
   */
  final GeneralPath linePath(Point2D[] pts) {
    if (reversedPathRendering) {
      Collections.reverse(Arrays.asList(pts));
    }
    return createPath(pts);
  }

  /*
   * Painting. The primary pass, paint, runs paintBackground, paintSelected and paintForeground.
   * paintSelected hands the path to the path painter (a ShapePainter), which draws in this order:
   * the selection outline under the line (selected paths only), the line with paintArrows,
   * paintOverlay (unless PaintHints.KEY_OVERLAY is off), paintLabels (paintLabelsBack, then
   * paintLabelsFront), paintBends (selected paths only) and paintPorts. The secondary pass,
   * paintOutline, runs paintFocus, which draws only the line through the path painter's
   * paintConnectors (and paintOverlay only when the overlay hint is on).
   */

  private static final EdgePathPainter PAINTER = new ShapePainter();
  private static final Color HIGHLIGHT_COLOR = new Color(255, 140, 0, 128);
  private boolean highlighted;

  public void paint(Graphics2D g) {
    paintBackground(g);
    paintSelected(g);
    paintForeground(g);
  }

  public void paintOutline(Graphics2D g) {
    paintFocus(g);
  }

  /**
   * Drawn before anything else of the path: with a fill colour, the area the line encloses when
   * it is closed from its last point back to its first.
   */
  protected void paintBackground(Graphics2D g) {
    if (fillColor != null) {
      Graphics2D h = (Graphics2D) g.create();
      h.setColor(fillColor);
      h.fill(getPath());
      h.dispose();
    }
  }

  /**
   * Drawn after everything else of the path; draws nothing here.
   */
  protected void paintForeground(Graphics2D g) {
  }

  /**
   * Draws the path in its current selection state through the path painter.
   */
  public void paintSelected(Graphics2D g) {
    PAINTER.paintShape(this, bends, getPath(), g, isSelected());
  }

  /**
   * Draws only the line (the light look of the secondary pass) through the path painter.
   */
  public void paintFocus(Graphics2D g) {
    PAINTER.paintConnectors(this, bends, getPath(), g, isSelected());
  }

  /**
   * Drawn over the line and the arrows and under the labels: the highlight of a highlighted path.
   */
  public void paintOverlay(Graphics2D g) {
    if (highlighted) {
      paintHighlight(g);
    }
  }

  /**
   * Draws a translucent band, 4 units wider than the line, along the line.
   */
  protected void paintHighlight(Graphics2D g) {
    Graphics2D h = (Graphics2D) g.create();
    h.setColor(HIGHLIGHT_COLOR);
    h.setStroke(new BasicStroke(lineStroke.getLineWidth() + 4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    h.draw(getPath());
    h.dispose();
  }

  public void paintLabels(Graphics2D g) {
    paintLabelsBack(g);
    paintLabelsFront(g);
  }

  /**
   * Draws the labels that are not selected.
   */
  protected void paintLabelsBack(Graphics2D g) {
    for (int i = 0; i < labels.size(); i++) {
      if (!getLabel(i).isSelected()) {
        getLabel(i).paint(g);
      }
    }
  }

  /**
   * Draws the selected labels, so that they lie on top of the others.
   */
  protected void paintLabelsFront(Graphics2D g) {
    for (int i = 0; i < labels.size(); i++) {
      if (getLabel(i).isSelected()) {
        getLabel(i).paint(g);
      }
    }
  }

  /**
   * Draws both arrows in the current paint and stroke.
   */
  public void paintArrows(Graphics2D g) {
    GeneralPath path = getPath();
    getSourceArrow().paint(g, getArrowTransform(path, getSourceArrow(), getArrowOffset(), true));
    getTargetArrow().paint(g, getArrowTransform(path, getTargetArrow(), getArrowOffset(), false));
  }

  /**
   * Marks the bends in the selection colour: selected bends filled, the others framed.
   */
  public void paintBends(Graphics2D g) {
    Graphics2D h = (Graphics2D) g.create();
    h.setColor(getSelectionColor());
    h.setStroke(LineStroke.PLAIN);
    double r = ControlPoint.RADIUS;
    for (BendCursor bc = bends(); bc.ok(); bc.next()) {
      Rectangle2D box = new Rectangle2D.Double(bc.bend().getX() - r, bc.bend().getY() - r, 2 * r, 2 * r);
      if (bc.bend().isSelected()) {
        h.fill(box);
      } else {
        h.draw(box);
      }
    }
    h.dispose();
  }

  /**
   * Draws the ports the ends are bound to as small circles in the line colour.
   */
  public void paintPorts(Graphics2D g) {
    Graphics2D h = (Graphics2D) g.create();
    h.setColor(lineColor);
    h.setStroke(LineStroke.PLAIN);
    double r = Port.RADIUS;
    for (Port port : new Port[] {sourcePort, targetPort}) {
      if (port != null) {
        Point p = Port.getPosition(port);
        h.draw(new Ellipse2D.Double(p.x - r, p.y - r, 2 * r, 2 * r));
      }
    }
    h.dispose();
  }

  public static Color getSelectionColor() {
    return NodeRealizer.SELECTION_COLOR;
  }

  /**
   * The stroke of the selection outline for lines thinner than it; a selected line of this width
   * or wider gets an outline 4 units wider than itself.
   */
  public static Stroke getSelectionStroke() {
    return LineStroke.PLAIN;
  }

  public boolean isHighlighted() {
    return highlighted;
  }

  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  /**
   * Whether the path painter rounds the corners of the line (PathSmoother); not for a plain path.
   */
  public boolean isSmoothed() {
    return false;
  }

  /**
   * How far the arrow tips stay back from the ends of the line; they sit on the ends here.
   */
  public double getArrowOffset() {
    return 0;
  }

  /**
   * Places an arrow at the source (or target) end of the path: the tip lies offset units back from
   * the end, and the arrow points out of the path along its first (last) segment. A path drawn
   * reversed starts at the target end.
   */
  public AffineTransform getArrowTransform(GeneralPath path, Arrow arrow, double offset, boolean source) {
    source ^= reversedPathRendering;
    List pts = new ArrayList();
    double[] c = new double[6];
    for (PathIterator it = path.getPathIterator(null, 0.5); !it.isDone(); it.next()) {
      if (it.currentSegment(c) != PathIterator.SEG_CLOSE) {
        Point2D p = new Point2D.Double(c[0], c[1]);
        if (pts.isEmpty() || !p.equals(pts.get(pts.size() - 1))) {
          pts.add(p);
        }
      }
    }
    if (pts.isEmpty()) {
      return new AffineTransform();
    }
    int n = pts.size();
    Point2D end = (Point2D) pts.get(source ? 0 : n - 1);
    if (n == 1) {
      return AffineTransform.getTranslateInstance(end.getX(), end.getY());
    }
    Point2D from = (Point2D) pts.get(source ? 1 : n - 2);
    double d = end.distance(from);
    double dx = (end.getX() - from.getX()) / d;
    double dy = (end.getY() - from.getY()) / d;
    AffineTransform t = AffineTransform.getTranslateInstance(end.getX() - offset * dx, end.getY() - offset * dy);
    t.rotate(dx, dy);
    return t;
  }

  /**
   * Where the drawn route leaves the source node (absolute).
   */
  Point2D getSourceIntersection() {
    return routePoints()[0];
  }

  /**
   * Where the drawn route enters the target node (absolute).
   */
  Point2D getTargetIntersection() {
    return routePoints()[bendCount() + 1];
  }

  /**
   * The source end seen from the source node.
   */
  public AxisMapping getSourcePort() {
    return new AxisMapping(this, true);
  }

  public AxisMapping getTargetPort() {
    return new AxisMapping(this, false);
  }

  /**
   * Adds the drawn line to the region.
   */
  public void addTo(Region region) {
    region.add(getPath());
  }

  /**
   * Whether what is painted of the path meets the rectangle: the line, a bend or a label box.
   */
  public boolean intersects(Rectangle2D rect) {
    if (intersects(rect, true)) {
      return true;
    }
    for (int i = 0; i < labels.size(); i++) {
      EdgeLabel label = getLabel(i);
      if (label.getWidth() > 0 && label.getHeight() > 0 && label.bounds().getBounds().intersects(rect)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Whether the point lies on the drawn line (within a few units).
   */
  public boolean containsPoint(double x, double y) {
    Point2D[] pts = routePoints();
    double limit = HIT_DISTANCE + lineStroke.getLineWidth() / 2;
    for (int i = 1; i < pts.length; i++) {
      if (Line2D.ptSegDist(pts[i - 1].getX(), pts[i - 1].getY(), pts[i].getX(), pts[i].getY(), x, y) <= limit) {
        return true;
      }
    }
    return false;
  }

  /**
   * Adds the route and the boxes of the non-empty labels to the rectangle; a rectangle with
   * negative width or height counts as empty.
   */
  public void unionBounds(Rectangle box) {
    Point2D[] pts = routePoints();
    Rectangle2D r = new Rectangle2D.Double(pts[0].getX(), pts[0].getY(), 0, 0);
    for (int i = 1; i < pts.length; i++) {
      r.add(pts[i]);
    }
    NodeRealizer.union(box, r);
    for (int i = 0; i < labels.size(); i++) {
      EdgeLabel label = getLabel(i);
      if (label.getWidth() > 0 && label.getHeight() > 0) {
        NodeRealizer.union(box, label.bounds().getBounds());
      }
    }
  }

  // Members that bend handlers and styled paths build on

  /**
   * State bits: 1 = the path is shown, 2 = the last update found a route of some length, 4 = the
   * route changed since the last update.
   */
  protected int flags = 1 | 4;

  public boolean needsUpdate() {
    return (flags & 4) != 0;
  }

  /**
   * Works the route out again and records whether it has a length.
   */
  public void update() {
    Point2D[] pts = routePoints();
    flags &= ~6;
    for (int i = 1; i < pts.length; i++) {
      if (!pts[i].equals(pts[i - 1])) {
        flags |= 2;
        break;
      }
    }
  }

  /**
   * Marks the route for an update and reports the change (fireChanged).
   */
  void pathChanged() {
    flags |= 4;
    fireChanged();
  }

  /**
   * Called after every change of the route; StyledItem passes it on to its change handler.
   */
  void fireChanged() {
  }

  /**
   * Adds a new bend at (x, y) after (direction 1) or before (direction 0) the reference bend, as
   * insertBend places it.
   */
  public ControlPoint addBend(double x, double y, ControlPoint ref, int direction) {
    ControlPoint bend = new ControlPoint(this, x, y);
    insertBend(bend, ref, direction);
    pathChanged();
    return bend;
  }

  public void moveBend(ControlPoint bend, double x, double y) {
    bend.setLocation(x, y);
    pathChanged();
  }

  /**
   * Adds a bend at (x, y) into the segment of the route found there; null when no segment is hit.
   */
  public ControlPoint createBend(double x, double y) {
    int segment = segmentIndexAt(x, y);
    if (segment < 0) {
      return null;
    }
    return addBend(x, y, segment == 0 ? null : getBend(segment - 1), 1);
  }

  /**
   * The number of bends the path keeps when trimmed; a plain path needs none.
   */
  public int countBends() {
    return 0;
  }

  /**
   * Removes bends from the end until only countBends() are left.
   */
  public void trimBends() {
    while (bendCount() > countBends() && removeBend(lastBend()) != null) {
      pathChanged();
    }
  }

  public ControlPoint lastBend() {
    return (ControlPoint) bends.last();
  }

  public boolean allBendsVisible() {
    for (BendCursor bc = bends(); bc.ok(); bc.next()) {
      if (!bc.bend().isVisible()) {
        return false;
      }
    }
    return true;
  }

  /**
   * The bend whose hit square holds the point, or null.
   */
  public ControlPoint pointAt(double x, double y) {
    for (BendCursor bc = bends(); bc.ok(); bc.next()) {
      if (bc.bend().contains(x, y)) {
        return bc.bend();
      }
    }
    return null;
  }

  /**
   * The index of the first segment of the drawn route that passes the point within hit distance
   * (0 leaves the source, bendCount() enters the target), or -1.
   */
  public int segmentIndexAt(double x, double y) {
    Point2D[] pts = routePoints();
    double limit = HIT_DISTANCE + lineStroke.getLineWidth() / 2;
    for (int i = 1; i < pts.length; i++) {
      if (Line2D.ptSegDist(pts[i - 1].getX(), pts[i - 1].getY(), pts[i].getX(), pts[i].getY(), x, y) <= limit) {
        return i - 1;
      }
    }
    return -1;
  }

  /**
   * Whether a bend lies in the rectangle or, with segments included, the drawn line crosses it.
   */
  public boolean intersects(Rectangle2D rect, boolean includeSegments) {
    for (BendCursor bc = bends(); bc.ok(); bc.next()) {
      if (rect.contains(bc.bend().getX(), bc.bend().getY())) {
        return true;
      }
    }
    if (includeSegments) {
      Point2D[] pts = routePoints();
      for (int i = 1; i < pts.length; i++) {
        if (rect.intersectsLine(pts[i - 1].getX(), pts[i - 1].getY(), pts[i].getX(), pts[i].getY())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * The side of start that end lies on, in the side codes 1 top, 2 bottom, 4 right, 8 left (the
   * larger of the two distances decides); 0 when the points are equal.
   */
  protected byte sideOf(Point2D start, Point2D end) {
    double dx = end.getX() - start.getX();
    double dy = end.getY() - start.getY();
    if (dx == 0 && dy == 0) {
      return 0;
    }
    if (Math.abs(dx) >= Math.abs(dy)) {
      return (byte) (dx > 0 ? 4 : 8);
    }
    return (byte) (dy > 0 ? 2 : 1);
  }

  /**
   * Adds the drawn route and the boxes of the non-empty labels to the rectangle; a rectangle with
   * negative width or height counts as empty.
   */
  public void expandBounds(Rectangle2D box) {
    Point2D[] pts = routePoints();
    Rectangle2D r = new Rectangle2D.Double(pts[0].getX(), pts[0].getY(), 0, 0);
    for (int i = 1; i < pts.length; i++) {
      r.add(pts[i]);
    }
    for (int i = 0; i < labels.size(); i++) {
      EdgeLabel label = getLabel(i);
      if (label.getWidth() > 0 && label.getHeight() > 0) {
        r.add(label.bounds().getBounds());
      }
    }
    if (box.getWidth() < 0 || box.getHeight() < 0) {
      box.setRect(r);
    } else {
      box.add(r);
    }
  }

  /**
   * Whether the path may be painted the simple way: the graphics asks for speed over quality.
   */
  static boolean isSimplePaint(EdgePath path, Graphics2D g) {
    return PaintHints.isSimplified(g);
  }

  /**
   * Writes the format version 0, the end points, the bends, the line colour and the label texts.
   */
  public void writeState(ObjectOutputStream out) throws IOException {
    out.writeByte(0);
    out.writeDouble(sourcePoint.x);
    out.writeDouble(sourcePoint.y);
    out.writeDouble(targetPoint.x);
    out.writeDouble(targetPoint.y);
    out.writeInt(bendCount());
    for (BendCursor bc = bends(); bc.ok(); bc.next()) {
      out.writeDouble(bc.bend().getX());
      out.writeDouble(bc.bend().getY());
    }
    out.writeObject(lineColor);
    out.writeInt(labelCount());
    for (int i = 0; i < labelCount(); i++) {
      out.writeObject(getLabel(i).getText());
    }
  }

  /**
   * Reads what writeState wrote; the labels are made by getDefaultLabel. Another version fails with
   * SerialException.
   */
  public void readState(ObjectInputStream in) throws IOException, ClassNotFoundException {
    byte version = in.readByte();
    if (version != 0) {
      throw new SerialException("Unknown edge path format " + version);
    }
    sourcePoint = new Point(in.readDouble(), in.readDouble());
    targetPoint = new Point(in.readDouble(), in.readDouble());
    bends.clear();
    for (int n = in.readInt(); n > 0; n--) {
      appendBend(in.readDouble(), in.readDouble());
    }
    lineColor = (Color) in.readObject();
    labels.clear();
    for (int n = in.readInt(); n > 0; n--) {
      EdgeLabel label = getDefaultLabel();
      label.setText((String) in.readObject());
      addLabel(label);
    }
    pathChanged();
  }

  // Fill colour and reversed rendering

  private Color fillColor;
  private boolean reversedPathRendering;

  /**
   * The colour paintBackground fills the enclosed area with, or null for none.
   */
  public Color getFillColor() {
    return fillColor;
  }

  public void setFillColor(Color fillColor) {
    this.fillColor = fillColor;
  }

  /**
   * Whether the line is built from the target end to the source end (dash patterns and curves
   * start at the target); the arrows stay at their ends.
   */
  public boolean isReversedPathRendering() {
    return reversedPathRendering;
  }

  public void setReversedPathRendering(boolean reversed) {
    reversedPathRendering = reversed;
  }

  public ControlPoint firstBend() {
    return (ControlPoint) bends.first();
  }

  /**
   * Whether the path is shown (state bit 1).
   */
  public boolean isVisible() {
    return (flags & 1) != 0;
  }
}
