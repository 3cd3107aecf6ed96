/*
 * The interactive view of a Graph2D. It paints the graph through an DefaultGraphPainter and then its
 * drawables, in world coordinates seen through a zoom and a view point (the world point at the
 * upper-left corner): view x = (world x - view point x) * zoom. The view is its own canvas: it
 * fires "Zoom", "ViewPoint" and "Bounds" when the zoom, the view point or its bounds change, and
 * "Graph2D" when it shows another graph. It registers itself as a view of its graph, so the
 * graph's updateViews redraws it. Its input modes get its mouse events, none while it is disabled.
 * The editor pane is a child of no size: it holds in-place editor components, which overlays draw
 * and a mode feeds with mouse events; a key stroke in them repaints the view. A ViewUpdater of its
 * own repaints the view when the selection or the structure of its graph changes, once per
 * outermost batch.
 */
package app.table;

import app.anim.AnimationPlayer;
import app.anim.AnimationView;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class GraphViewport extends JComponent implements GraphMode, AnimationView {
  /** View pixels left free around the content by fitContent. */
  private static final int FIT_MARGIN = 10;
  /** Zoom factor of one wheel step, and view pixels scrolled by one wheel unit. */
  private static final double WHEEL_ZOOM = 1.1;
  private static final int WHEEL_UNIT = 16;

  private Graph2D graph;
  private double zoom = 1;
  private double viewX;
  private double viewY;
  private final GraphPainter painter = new DefaultGraphPainter();
  private final List drawables = new ArrayList();
  private final List modes = new ArrayList();
  private final JPanel editorPane = new JPanel(null);
  private final AnimationPlayer player = new AnimationPlayer();

  public GraphViewport(Graph2D graph) {
    setOpaque(true);
    setBackground(Color.white);
    editorPane.setBounds(0, 0, 0, 0);
    add(editorPane);
    new ContainerMonitor(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        repaint();
      }

      public void keyReleased(KeyEvent e) {
        repaint();
      }
    }).attach(editorPane);
    MouseAdapter dispatcher = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        for (InputMode m : targets()) m.mousePressed(e);
      }

      public void mouseReleased(MouseEvent e) {
        for (InputMode m : targets()) m.mouseReleased(e);
      }

      public void mouseClicked(MouseEvent e) {
        for (InputMode m : targets()) m.mouseClicked(e);
      }

      public void mouseDragged(MouseEvent e) {
        for (InputMode m : targets()) m.mouseDragged(e);
      }

      public void mouseMoved(MouseEvent e) {
        for (InputMode m : targets()) m.mouseMoved(e);
      }
    };
    addMouseListener(dispatcher);
    addMouseMotionListener(dispatcher);
    new ViewUpdater(this) {
      void refresh() {
        updateView();
      }
    };
    setGraph(graph);
  }

  private InputMode[] targets() {
    return isEnabled() ? (InputMode[]) modes.toArray(new InputMode[0]) : new InputMode[0];
  }

  /**
   * The mode gets this view and the view's mouse events from now on, and is activated.
   */
  public void addInputMode(InputMode mode) {
    mode.view = this;
    modes.add(mode);
    mode.setActive(true);
  }

  public void removeInputMode(InputMode mode) {
    modes.remove(mode);
    mode.setActive(false);
  }

  public Graph2D getGraph() {
    return graph;
  }

  /**
   * Leaves the old graph's views and joins the new one's, then fires "Graph2D".
   */
  public void setGraph(Graph2D graph) {
    Graph2D old = this.graph;
    if (old == graph) return;
    if (old != null) old.removeMode(this);
    this.graph = graph;
    if (graph != null) graph.addMode(this);
    firePropertyChange("Graph2D", old, graph);
    updateView();
  }

  public JComponent getCanvasComponent() {
    return this;
  }

  public JComponent getEditorPane() {
    return editorPane;
  }

  public AnimationPlayer getAnimationPlayer() {
    return player;
  }

  /**
   * Drawables are painted over the graph, in world coordinates, in the order they were added.
   */
  public void addDrawable(Drawable drawable) {
    drawables.add(drawable);
    updateView();
  }

  public void removeDrawable(Drawable drawable) {
    drawables.remove(drawable);
    updateView();
  }

  public double getZoom() {
    return zoom;
  }

  /**
   * Keeps the world point at the center of the view in place.
   */
  public void setZoom(double zoom) {
    Point2D center = getCenter();
    double old = this.zoom;
    this.zoom = zoom;
    viewX = center.getX() - getWidth() / (2 * zoom);
    viewY = center.getY() - getHeight() / (2 * zoom);
    firePropertyChange("Zoom", old, zoom);
  }

  /**
   * The world point at the center of the view.
   */
  public Point2D getCenter() {
    return new Point2D.Double(viewX + getWidth() / (2 * zoom), viewY + getHeight() / (2 * zoom));
  }

  public void setCenter(double x, double y) {
    setViewPoint(x - getWidth() / (2 * zoom), y - getHeight() / (2 * zoom));
  }

  private void setViewPoint(double x, double y) {
    Point2D old = new Point2D.Double(viewX, viewY);
    viewX = x;
    viewY = y;
    firePropertyChange("ViewPoint", old, new Point2D.Double(x, y));
  }

  public double toWorldX(int x) {
    return viewX + x / zoom;
  }

  public double toWorldY(int y) {
    return viewY + y / zoom;
  }

  /**
   * Zooms and centers the view so that the box of the graph fits in, FIT_MARGIN pixels from the
   * sides. An empty graph leaves the view as it is.
   */
  public void fitContent(boolean animate) {
    Rectangle box = graph.getBoundingBox();
    if (box.width < 0 || box.height < 0) return;
    double z = Math.min(Math.max(1, getWidth() - 2 * FIT_MARGIN) / Math.max(1.0, box.width),
        Math.max(1, getHeight() - 2 * FIT_MARGIN) / Math.max(1.0, box.height));
    zoomTo(z, new Point2D.Double(box.getCenterX(), box.getCenterY()), animate);
  }

  /**
   * Sets zoom and center at once, or moves to them in a ViewportAnimation.
   */
  public void zoomTo(double zoom, Point2D center, boolean animate) {
    if (animate) {
      player.play(new ViewportAnimation(this, zoom, center));
    } else {
      setZoom(zoom);
      setCenter(center.getX(), center.getY());
    }
  }

  /**
   * Shows the world area as large as the view allows, centered.
   */
  public void fitRectangle(Rectangle2D area) {
    setZoom(Math.min(getWidth() / area.getWidth(), getHeight() / area.getHeight()));
    setCenter(area.getCenterX(), area.getCenterY());
  }

  public Cursor getViewCursor() {
    return getCursor();
  }

  public void setViewCursor(Cursor cursor) {
    setCursor(cursor);
  }

  /**
   * The items at the world point whose kinds are in the mask: bit 0 nodes, 1 edges, 2 bends,
   * 4 node labels, 5 edge labels, 6 ports, tested in that order (see HitList).
   */
  public HitList findHits(double x, double y, int mask, boolean selectedOnly) {
    int[] kinds = new int[7];
    int n = 0;
    for (int k = 0; k < kinds.length; k++) {
      if ((mask & (1 << k)) != 0) kinds[n++] = k;
    }
    return new HitList(graph, x, y, selectedOnly, Arrays.copyOf(kinds, n));
  }

  /**
   * One wheel move: with the modifier it zooms (a step of WHEEL_ZOOM, turning the wheel away from
   * the user zooms in), otherwise it scrolls down or up by WHEEL_UNIT pixels per unit, or by the
   * view height per block. Inverting swaps the directions.
   */
  public void handleWheel(int amount, boolean block, boolean modifier, boolean notInverted, boolean negative) {
    double steps = Math.abs(amount) * (negative == notInverted ? -1 : 1);
    if (modifier) {
      setZoom(zoom * Math.pow(WHEEL_ZOOM, -steps));
    } else {
      setViewPoint(viewX, viewY + steps * (block ? getHeight() : WHEEL_UNIT) / zoom);
    }
    updateView();
  }

  /**
   * The view that holds the given event source, looking through parents and the invokers of popup
   * menus; null when there is none.
   */
  public static GraphViewport forSource(Object source) {
    Component c = source instanceof Component ? (Component) source : null;
    while (c != null && !(c instanceof GraphViewport)) {
      c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
    }
    return (GraphViewport) c;
  }

  public void updateView() {
    repaint();
  }

  /**
   * The graph calls this through uninstallModes, which the actions call when they are done: the
   * view redraws.
   */
  public void uninstall() {
    updateView();
  }

  public void update(double x, double y, double width, double height) {
    repaint((int) Math.floor((x - viewX) * zoom) - 1, (int) Math.floor((y - viewY) * zoom) - 1,
        (int) Math.ceil(width * zoom) + 3, (int) Math.ceil(height * zoom) + 3);
  }

  public void setBounds(int x, int y, int width, int height) {
    Rectangle old = getBounds();
    super.setBounds(x, y, width, height);
    firePropertyChange("Bounds", old, getBounds());
  }

  protected void paintComponent(Graphics g) {
    Graphics2D gfx = (Graphics2D) g.create();
    gfx.setColor(getBackground());
    gfx.fillRect(0, 0, getWidth(), getHeight());
    gfx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    gfx.scale(zoom, zoom);
    gfx.translate(-viewX, -viewY);
    if (graph != null) {
      painter.paint(gfx, graph);
      painter.paintOverlay(gfx, graph);
    }
    for (int i = 0; i < drawables.size(); i++) {
      ((Drawable) drawables.get(i)).paint(gfx);
    }
    gfx.dispose();
  }

  private boolean gridMode;
  private double gridResolution = 10;

  /**
   * In grid mode, modes put the points they create or drag on the grid (InputMode.adjustX/Y).
   */
  public boolean isGridMode() {
    return gridMode;
  }

  public void setGridMode(boolean gridMode) {
    this.gridMode = gridMode;
  }

  /**
   * The distance of the grid lines, in world units.
   */
  public double getGridResolution() {
    return gridResolution;
  }

  public void setGridResolution(double gridResolution) {
    this.gridResolution = gridResolution;
  }

  // The world area shown, scroll bar policies

  private int verticalPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
  private int horizontalPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;

  /**
   * The world area the view shows (JComponent's getVisibleRect stays in component coordinates).
   */
  public Rectangle getVisibleWorldRect() {
    Rectangle2D r = new Rectangle2D.Double(viewX, viewY, getWidth() / zoom, getHeight() / zoom);
    return r.getBounds();
  }

  public int getVerticalScrollBarPolicy() {
    return verticalPolicy;
  }

  public int getHorizontalScrollBarPolicy() {
    return horizontalPolicy;
  }

  /**
   * Sets the scroll bar policies (JScrollPane constants) the view asks of the scroll pane around
   * it; a scroll pane holding the view takes them at once.
   */
  public void setScrollBarPolicy(int vertical, int horizontal) {
    verticalPolicy = vertical;
    horizontalPolicy = horizontal;
    JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
    if (pane != null) {
      pane.setVerticalScrollBarPolicy(vertical);
      pane.setHorizontalScrollBarPolicy(horizontal);
    }
  }
}
