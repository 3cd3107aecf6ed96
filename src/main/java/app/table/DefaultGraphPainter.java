/*
 * Paints a graph's edges and nodes from one of two item layers: paint draws the primary layer and
 * paintOverlay draws the secondary one, and both go through paintItems after widening the clip by
 * margin. paintItems picks an active or inactive PaintStrategy from the primary layer's active
 * flag. It skips items whose bounds miss the widened clip. In active mode it brackets each run of
 * items that share a nesting depth with beginLayer and endLayer. When a region is set, paint first
 * refills it with the visible edges and publishes it through a rendering hint that findRegion
 * reads back during painting. A non-null user object makes each item's visibility test and
 * painting run while holding a lock.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.hierarchy.view.HierarchyManager;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Paints the edges and nodes of a Graph, optionally grouped by their nesting depth.
 */
public class DefaultGraphPainter implements GraphPainter {

  /**
   * Primary layer.
   */
  final private DefaultItemLayer primaryLayer;

  /**
   * Secondary layer, painted by {@link #paintOverlay(Graphics2D, Graph)}.
   */
  final private DefaultItemLayer secondaryLayer;

  /**
   * The space around the painting region in which Items may be painted.
   * @see #paintOverlay(Graphics2D, Graph)
   * @see #paint(Graphics2D, Graph)
   */
  private int margin = 10;

  /**
   * The region that is filled with the visible edges before painting, or <code>null</code>.
   */
  private Region region;

  /**
   * Optional object that painting synchronizes on.
   */
  private Object userObject;


  /**
   * Create an DefaultGraphPainter.
   */
  public DefaultGraphPainter() {
    // Both layers are created once and never replaced, since the fields are final, and each is
    // handed this painter.
    primaryLayer = new DefaultItemLayer(this);
    secondaryLayer = new DefaultItemLayer(this);
  }

  public ItemLayer getPrimaryLayer() {
    return primaryLayer;
  }

  public ItemLayer getSecondaryLayer() {
    return secondaryLayer;
  }

  /**
   * The primary layer's active flag decides the paint mode for both passes: paintItems consults it
   * for the overlay pass as well.
   */
  public boolean isPrimaryActive() {
    return primaryLayer.isActive();
  }

  public void setHighlighted(boolean highlighted) {
    primaryLayer.setHighlighted(highlighted);
    secondaryLayer.setHighlighted(highlighted);
  }

  public void setPrimaryEnabled(boolean enabled) {
    primaryLayer.setVisible(enabled);
  }

  public boolean isPrimaryVisible() {
    return primaryLayer.isVisible();
  }

  /**
   * Returns the region used while painting.
   * By default this region is <code>null</code> and is therefore not used.
   * @return the region respected by this object.
   */
  public Region getRegion() {
    return region;
  }

  /**
   * Specifies the region used while painting.
   * @see #getRegion()
   * @see #findRegion(EdgePath, java.awt.Graphics2D)
   * @param region the new region respected by this object.
   */
  public void setRegion(Region region) {
    this.region = region;
  }

  public void setMarked(boolean marked) {
    primaryLayer.setMarked(marked);
    secondaryLayer.setMarked(marked);
  }

  /**
   * Only the primary layer is read here, while setLocked writes the same value to both layers.
   */
  public boolean isLocked() {
    return primaryLayer.isLocked();
  }

  public void setLocked(boolean locked) {
    primaryLayer.setLocked(locked);
    secondaryLayer.setLocked(locked);
  }

  public boolean isFloating() {
    return primaryLayer.isFloating();
  }

  /**
   * The margin is added on every side of the clip in paint and paintOverlay, and again around the
   * region bounds in addItemsToRegion; a negative value shrinks the area instead.
   */
  public void setMargin(int margin) {
    this.margin = margin;
  }

  public int getMargin() {
    return margin;
  }

  /**
   * Changes the secondary layer's enabled flag, which is a separate flag from the visible one set
   * by setOverlayVisible.
   */
  public void setOverlayEnabled(boolean enabled) {
    secondaryLayer.setEnabled(enabled);
  }

  public boolean isOverlayActive() {
    return secondaryLayer.isEnabled();
  }

  /**
   * Paints the items of the primary layer.
   */
  public void paint(Graphics2D gfx, Graph2D graph) {
    // getClipBounds gives null when no clip is set, and the graph's bounding box is then used as
    // the area to paint.
    Rectangle damageRegion = gfx.getClipBounds();
    if (damageRegion == null) {
      damageRegion = graph.getBoundingBox();
    }
    // Widened by margin on each side so items just outside the clip still count as visible; for
    // example, clip (0,0,100,50) with margin 10 becomes x=-10, y=-10, width=120, height=70. The
    // rectangle is changed in place.
    damageRegion.x -= margin;
    damageRegion.y -= margin;
    damageRegion.width += (2 * margin);
    damageRegion.height += (2 * margin);

    // Read once so that the same region is filled, put into the hint and tested before restoring,
    // even if setRegion runs during painting.
    final Region regionToUse = region;
    final Object hintedRegion;
    if (regionToUse != null) {
      // respect current region
      addItemsToRegion(regionToUse, graph, damageRegion);

      // The previous hint value is kept so it can be put back after painting, leaving the caller's
      // Graphics2D as it was.
      hintedRegion = gfx.getRenderingHint(RegionHints.KEY);
      // The hint built from the graph and the region is what findRegion looks up while edges are
      // painted.
      gfx.setRenderingHint(RegionHints.KEY, RegionHints.createHint(graph, regionToUse));
    } else {
      hintedRegion = null;
    }

    // false selects the primary layer and the primary painters.
    paintItems(graph, gfx, damageRegion, false);

    if (regionToUse != null) {
      // restore the previous hint
      gfx.setRenderingHint(RegionHints.KEY, hintedRegion);
    }
  }

  /**
   * Walks the chosen layer's items once, painting each Edge through its EdgePath and each
   * Node through its NodeRealizer, but only if the item intersects damageRegion. The four loops
   * differ only in whether items are grouped by depth (active mode) and whether each item is
   * handled inside a synchronized block (user object set).
   */
  private void paintItems(Graph2D graph, Graphics2D gfx, Rectangle damageRegion, boolean overlay) {

    final ItemLayer layer = overlay ? getSecondaryLayer() : getPrimaryLayer();

    // -1 means no depth layer is open yet; the default getGroupDepth never returns less than 0, so
    // any real depth differs from it.
    int openDepth = -1;


    if (isPrimaryActive()) {

      final PaintStrategy painter;
      if (overlay) {
        painter = new ActiveOverlayPainter(this,null);
      } else {
        painter = new ActivePrimaryPainter(this,null);
      }

      // Without a user object, painting takes no locks at all.
      if (!hasUserObject()) {

        // render items grouped by depth
        for (Iterator items = layer.items(graph, 3); items.hasNext();) {
          final Object item = items.next();
          // The two type checks are independent, so an item that is neither an Edge nor a Node is
          // skipped silently.
          if (item instanceof Edge) {
            // draw Edge
            final Edge e = (Edge) item;
            final EdgePath path = graph.getEdgeRealizer(e);
            // respect damagedRegion
            if (isEdgeVisible(path, damageRegion)) {
              final int depth = getEdgeDepth(graph, e);
              // A layer is closed and a new one opened only when the depth changes, so consecutive
              // items of equal depth share one beginLayer/endLayer pair. For depths 1,1,2,1 the
              // calls are begin 1, end 1, begin 2, end 2, begin 1, and end 1 after the loop.
              // Depths are not sorted here, so one depth can be opened more than once.
              if (depth != openDepth) {
                if (openDepth > -1) {
                  endLayer(gfx, openDepth, overlay);
                }
                beginLayer(gfx, depth, overlay);
              }
              painter.paintEdge(gfx, depth, path);
              openDepth = depth;
            }
          }
          // draw node
          if (item instanceof Node2) {
            final Node2 n = (Node2) item;
            final NodeRealizer realizer = graph.getNodeRealizer(n);
            if (isNodeVisible(realizer, damageRegion)) {
              final int depth = getGroupDepth(graph, n);
              // Nodes follow the same depth switching as edges, so edges and nodes of one depth
              // can share a layer when they come one after another.
              if (depth != openDepth) {
                if (openDepth > -1) {
                  endLayer(gfx, openDepth, overlay);
                }
                beginLayer(gfx, depth, overlay);
              }

              painter.paintNode(gfx, depth, realizer);
              openDepth = depth;
            }
          }
        }

        // Closes the last open depth; when nothing was visible, no layer was opened and none is
        // closed.
        if (openDepth > -1) {
          endLayer(gfx, openDepth, overlay);
        }

      } else {

        // render items grouped by depth, synchronized on the key of each item
        for (Iterator items = layer.items(graph, 3); items.hasNext();) {

          final Object item = items.next();
          if (item instanceof Edge) {
            // draw Edge
            final Edge e = (Edge) item;
            final EdgePath path = graph.getEdgeRealizer(e);

            // With the default getEdgeKey this lock is always the user object, because this branch
            // runs only when one is set. The lock covers both the visibility test and the painting
            // and is released before the next item.
            synchronized (getEdgeKey(e)) {
              // respect damagedRegion
              if (isEdgeVisible(path, damageRegion)) {
                final int depth = getEdgeDepth(graph, e);
                if (depth != openDepth) {
                  if (openDepth > -1) {
                    endLayer(gfx, openDepth, overlay);
                  }
                  beginLayer(gfx, depth, overlay);
                }
                painter.paintEdge(gfx, depth, path);
                openDepth = depth;
              }
            }
          }
          // draw node
          if (item instanceof Node2) {
            final Node2 n = (Node2) item;
            final NodeRealizer realizer = graph.getNodeRealizer(n);

            // getNodeKey likewise yields the user object here by default, so nodes and edges
            // contend for one lock.
            synchronized (getNodeKey(n)) {
              if (isNodeVisible(realizer, damageRegion)) { // respect damagedRegion
                final int depth = getGroupDepth(graph, n);
                if (depth != openDepth) {
                  if (openDepth > -1) {
                    endLayer(gfx, openDepth, overlay);
                  }
                  beginLayer(gfx, depth, overlay);
                }

                painter.paintNode(gfx, depth, realizer);
                openDepth = depth;
              }
            }
          }
        } // for

        if (openDepth > -1) {
          endLayer(gfx, openDepth, overlay);
        }

      }
    } else { // !isPrimaryActive()
      // In inactive mode every item is painted with depth -1 and beginLayer/endLayer are never
      // called.
      final PaintStrategy painter;
      if (overlay) {
        painter = new InactiveOverlayPainter(this,null);
      } else {
        painter = new InactivePrimaryPainter(this,null);
      }


      if (!hasUserObject()) {

        for (Iterator items = layer.items(graph, 3); items.hasNext();) {
          final Object item = items.next();
          if (item instanceof Edge) {
            // draw Edge
            final Edge e = (Edge) item;
            final EdgePath path = graph.getEdgeRealizer(e);
            // respect damagedRegion
            if (isEdgeVisible(path, damageRegion)) {
              painter.paintEdge(gfx, -1, path);
            }
          }
          // draw node
          if (item instanceof Node2) {
            final Node2 n = (Node2) item;
            final NodeRealizer realizer = graph.getNodeRealizer(n);
            if (isNodeVisible(realizer, damageRegion)) {
              painter.paintNode(gfx, -1, realizer);
            }
          }
        }


      } else {
        // synchronized on the key of each item


        for (Iterator items = layer.items(graph, 3); items.hasNext();) {
          final Object item = items.next();
          if (item instanceof Edge) {
            // draw Edge
            final Edge e = (Edge) item;
            final EdgePath path = graph.getEdgeRealizer(e);

            synchronized (getEdgeKey(e)) {
              // respect damagedRegion
              if (isEdgeVisible(path, damageRegion)) {
                painter.paintEdge(gfx, -1, path);
              }
            }
          }
          // draw node
          if (item instanceof Node2) {
            final Node2 n = (Node2) item;
            final NodeRealizer realizer = graph.getNodeRealizer(n);

            synchronized (getNodeKey(n)) {
              if (isNodeVisible(realizer, damageRegion)) { // respect damagedRegion
                painter.paintNode(gfx, -1, realizer);
              }
            }
          }
        } // for

      }
    }
  }

  /**
   * Hook that is called before the items of a new depth are painted.
   */
  protected void beginLayer(Graphics2D gfx, int depth, boolean overlay) {
  }

  /**
   * Hook that is called after the items of a depth have been painted.
   */
  protected void endLayer(Graphics2D gfx, int depth, boolean overlay) {
  }

  /**
   * Hook that paints a node handle; delegates to {@link #drawNode(Graphics2D, NodeRealizer)}.
   */
  protected void drawLayerNode(Graphics2D gfx, int groupDepth, NodeRealizer realizer) {
    drawNode(gfx, realizer);
  }

  /**
   * Hook that paints an edge; delegates to {@link #drawEdge(Graphics2D, EdgePath)}.
   */
  protected void drawLayerEdge(Graphics2D gfx, int edgeDepth, EdgePath path) {
    drawEdge(gfx, path);
  }

  /**
   * Hook that paints a node handle; delegates to {@link #drawNodeOutline(Graphics2D, NodeRealizer)}.
   */
  protected void drawLayerNodeOutline(Graphics2D gfx, int groupDepth, NodeRealizer realizer) {
    drawNodeOutline(gfx, realizer);
  }

  /**
   * Hook that paints an edge; delegates to {@link #drawEdgeOutline(Graphics2D, EdgePath)}.
   */
  protected void drawLayerEdgeOutline(Graphics2D gfx, int edgeDepth, EdgePath path) {
    drawEdgeOutline(gfx, path);
  }

  /**
   * Returns the depth in this graph for a particular edge,
   * i.e. the larger nesting depth of its end nodes.
   */
  protected int getEdgeDepth(Graph2D graph, Edge e) {
    // For source depth 1 and target depth 3 the edge gets 3, so it is grouped with the deeper of
    // its end nodes.
    return Math.max(getGroupDepth(graph, e.source()), getGroupDepth(graph, e.target()));
  }

  /**
   * Returns the nesting depth in this graph for a particular node.
   */
  protected int getGroupDepth(Graph2D graph, Node2 node) {
    // Counts the node and each ancestor that lies in the same graph as the node below it, stopping
    // at the first ancestor in another graph. A top-level node, whose parent is null, gets 1, and
    // its child in the same graph gets 2. A node whose parent is in a different graph gets 0, as
    // does any node when the graph has no HierarchyManager.
    int depth = 0;
    final HierarchyManager hs = graph.getHierarchyManager();
    if (hs != null) {
      Node2 wrapping = null;
      while (node != null) {
        wrapping = hs.getParentNode(node);
        // A null parent still counts; the loop then ends because node becomes null.
        if ((wrapping == null) || (wrapping.getGraph() == node.getGraph())) {
          depth++;
          node = wrapping;
        } else {
          break;
        }
      }
    }
    return depth;
  }

  /**
   * Resets the specified region to the rectangle enlarged by the margin and
   * adds the edges that intersect the rectangle to it.
   */
  protected void addItemsToRegion(Region region, Graph2D graph, Rectangle2D rectangle) {
    // Cleared first so edges from an earlier pass do not remain in the region.
    region.clear();
    // The values passed are the rectangle's min x and y reduced by margin and its max x and y
    // increased by margin. With the clip already widened by paint, clip (0,0,100,50) and margin 10
    // give -20, -20, 120, 70.
    region.setBounds(
        rectangle.getMinX() - margin,
        rectangle.getMinY() - margin,
        rectangle.getMaxX() + margin,
        rectangle.getMaxY() + margin);

    // Mode 0 leaves the region with bounds only. Any other mode adds the route of every edge in
    // the graph, not just the layer's items, that intersects the rectangle without the extra
    // margin.
    if (region.getMode() != 0) {
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
        final EdgePath path = graph.getEdgeRealizer(ec.edge());
        if (isEdgeVisible(path, rectangle)) {
          path.addTo(region);
        }
      }
    }
  }


  /**
   * Looks up and returns the region stored in the rendering hints of the specified
   * Graphics2D context if it belongs to the graph of the specified edge.
   *
   * @param path the edge to be painted
   * @param gfx the graphics context to paint onto
   * @return a region to use when painting the specified edge onto the specified graphics context
   *  or <code>null</code> if no region was found
   */
  public static Region findRegion(EdgePath path, Graphics2D gfx) {
    Region result = null;

    // A null route, or a route without an owner, gives null without reading the hint.
    if ((path != null) && (path.getEdge() != null)) {
      final RegionHint factory = (RegionHint) gfx
          .getRenderingHint(RegionHints.KEY);
      // The hint is used only when it was made for the very same graph object, so a region left
      // from another graph's paint pass is ignored. The cast expects any value under
      // RegionHints.KEY to be a RegionHint.
      if ((factory != null)
        && (factory.getGraph() == path.getEdge().getGraph())) {
        result = factory.getRegion();
      }
    }
    return result;
  }


  public void setOverlayVisible(boolean showOverlay) {
    secondaryLayer.setVisible(showOverlay);
  }

  public boolean isOverlayVisible() {
    return secondaryLayer.isVisible();
  }

  /**
   * Determines whether the given node handle is potentially visible.
   */
  protected boolean isNodeVisible(NodeRealizer realizer, Rectangle2D r) {
    // A scratch rectangle is reused instead of allocating one per item, and its contents from the
    // previous call are overwritten.
    Rectangle2D.Double bb = Scratch.get().rect;
    // Width and height -1 mark it empty before the handle adds its bounds. If nothing is added,
    // Rectangle2D.intersects returns false for the empty rectangle, so the handle counts as
    // invisible; an empty r also makes the test false.
    bb.height = bb.width = -1;

    realizer.addBoundsTo(bb);

    // test if the bounds intersect the rectangle
    return bb.intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }

  /**
   * Determines whether the given edge is potentially visible.
   */
  protected boolean isEdgeVisible(EdgePath path, Rectangle2D r) {
    // The route decides intersection itself, and no margin is added here beyond what the caller
    // already put into r.
    return path.intersects(r);
  }

  /**
   * Paints the items of the secondary layer.
   * @param gfx the Graphics2D to render onto
   * @param graph the Graph that is currently rendered
   */
  public void paintOverlay(Graphics2D gfx, Graph2D graph) {
    // Same widening as in paint, but the overlay pass neither fills the region nor touches the
    // region hint.
    Rectangle damageRegion = gfx.getClipBounds();
    if (damageRegion == null) {
      damageRegion = graph.getBoundingBox();
    }
    damageRegion.x -= margin;
    damageRegion.y -= margin;
    damageRegion.width += (2 * margin);
    damageRegion.height += (2 * margin);

    // true selects the secondary layer and the overlay painters.
    paintItems(graph, gfx, damageRegion, true);
  }

  /**
   * Paints the given node handle.
   * @param gfx the graphics context to render to.
   */
  protected void drawNode(Graphics2D gfx, NodeRealizer realizer) {
    realizer.paint(gfx);
  }

  /**
   * Paints the given edge.
   * @param gfx the graphics context to be rendered to.
   */
  protected void drawEdge(Graphics2D gfx, EdgePath path) {
    path.paint(gfx);
  }

  /**
   * Paints the outline of the given node handle.
   * @param gfx the graphics context to be rendered to.
   */
  protected void drawNodeOutline(Graphics2D gfx, NodeRealizer realizer) {
    realizer.paintOutline(gfx);
  }

  /**
   * Paints the outline of the given edge.
   * @param gfx the graphics context to be rendered to.
   */
  protected void drawEdgeOutline(Graphics2D gfx, EdgePath path) {
    path.paintOutline(gfx);
  }

  /**
   * Returns an attached user-defined object.
   */
  public Object getUserObject() {
    return userObject;
  }

  /**
   * Sets or removes a user-defined object.
   */
  public void setUserObject(Object userObject) {
    this.userObject = userObject;
  }

  /**
   * Convenience method that returns whether
   * {@link #getUserObject()} returns a non-<code>null</code> value.
   */
  protected boolean hasUserObject() {
    // Checked once per paintItems call to choose between the plain loops and the locking loops, so
    // changing the user object mid-pass does not switch loops.
    return getUserObject() != null;
  }

  // the object to synchronize on while painting the given edge
  protected Object getEdgeKey(Edge e) {
    // Reads the user object on every call; when it is set, all items share that single lock,
    // otherwise the edge itself is locked.
    final Object userObject = getUserObject();
    return userObject != null ? userObject : e;
  }

  // the object to synchronize on while painting the given node
  protected Object getNodeKey(Node2 n) {
    // Same rule for nodes: the user object if set, otherwise the node itself.
    final Object userObject = getUserObject();
    return userObject != null ? userObject : n;
  }
}
