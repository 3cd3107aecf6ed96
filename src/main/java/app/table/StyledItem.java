/*
 * An edge path that hands almost every behaviour (painting, hit testing, intersection, bounds,
 * bend editing, labels, change notification and handle lookup) to a handler held by its
 * StyleContext, and falls back to the EdgePath behaviour when that handler is null. The context is
 * the shared state every delegate reads at call time, so replacing it through setStyle or the
 * registry changes behaviour at once. Each instance also carries an attachment object and a lazily
 * created user-data map. copyFrom copies both, and writeState stores them behind a leading version
 * byte that readState reads back.
 */
package app.table;

import app.graph.ListCell;
import app.serial.SerialException;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * EdgePath implementation that delegates its behaviour to the handlers of a
 * {@link app.table.StyleContext}.
 */
public class StyledItem extends EdgePath implements HandleOwner {
  /**
   * Shared by every instance; all constructors except the copy constructor, plus setOwnerKey and
   * readState, go through it.
   */
  static final ContextRegistry registry = new ContextRegistry(null);
  /**
   * Never assigned by the key constructor or setOwnerKey themselves; they rely on the registry's
   * attach call, and every delegate below dereferences it without a null check.
   */
  private StyleContext context;
  private Object attachment;
  /**
   * Stays null while there are no entries: it is created on the first put and dropped again when a
   * removal empties it, and writeState uses its emptiness to choose format 0 or 1.
   */
  private Map userDataMap;

  /**
   * Returns the registry that allows to associate Strings with
   * {@link app.table.StyleContext}s.
   */
  public static ContextRegistry getRegistry() {
    return registry;
  }

  /**
   * Creates a new instance that uses the default context of the
   * {@link #getRegistry()}.
   */
  public StyledItem() {
    context = getRegistry().getDefaultContext();
  }

  /**
   * Creates a new instance that is associated with the given key in the
   * {@link #getRegistry()}.
   */
  public StyledItem(String associatedKey) {
    // Unlike the no-argument constructor, the context here comes only from attach with the given
    // key.
    getRegistry().attach(this, associatedKey);
  }

  /**
   * Creates a new instance that copies all style and structural properties from
   * the given path.
   * 
   * @see #copyFrom(StyledItem)
   */
  public StyledItem(EdgePath original) {
    // Style data is copied before super.initFrom, so the copy listener fired inside copyFrom sees
    // this instance before its structural state is copied; a plain EdgePath gets the registry
    // default context.
    if (original instanceof StyledItem) {
      copyFrom((StyledItem) original);
    } else {
      context = getRegistry().getDefaultContext();
    }

    super.initFrom(original);
  }

  /**
   * Associates the given key-value pair with this instance, like a typesafe
   * map.
   * 
   * @see #getUserData(String)
   */
  public void putUserData(String key, Object value) {
    if (userDataMap == null) {
      userDataMap = new HashMap();
    }
    userDataMap.put(key, value);
  }

  /**
   * Gets a value associated with the given key.
   * 
   * @see #putUserData(String, Object)
   */
  public Object getUserData(String key) {
    if (userDataMap == null)
      return null;

    return userDataMap.get(key);
  }

  /**
   * Returns a read-only view on the associate key-value mappings.
   */
  public Set getUserDataEntries() {
    // The view reflects later puts while the map exists; after the last removal sets the map to
    // null, previously returned views no longer track new entries.
    return userDataMap == null ? Collections.EMPTY_SET : Collections
        .unmodifiableSet(userDataMap.entrySet());
  }

  /**
   * Clears a value associated with the given key.
   * 
   * @see #putUserData(String, Object)
   */
  public void removeUserData(String key) {
    if (userDataMap != null) {
      userDataMap.remove(key);
      // Returning to null keeps the empty state in one form, so getUserDataEntries yields the
      // shared empty set and writeState writes version 0.
      if (userDataMap.size() == 0) {
        userDataMap = null;
      }
    }
  }

  /**
   * Returns the attachment value set via
   * {@link app.table.StyledItem#setAttachment(Object)}.
   */
  public Object getAttachment() {
    return attachment;
  }

  /**
   * Sets a user defined value that this instance may store.
   */
  public void setAttachment(Object attachment) {
    this.attachment = attachment;
  }

  public HandleOwner findOwner() {
    // Reports this path as a handle owner only when its context can actually supply handles.
    return context.handleProvider != null ? this : null;
  }

  public Handle findHandle(GraphViewport viewport, double x, double y,
      HitList hitList) {
    if (context.handleProvider != null) {
      return context.handleProvider.findHandle(this, viewport, x, y, hitList);
    } else {
      return null;
    }
  }

  /**
   * The context object is shared with the original, not duplicated; existing user data is cleared
   * first, so the copy listener runs with an empty map before the original's entries are merged
   * in.
   */
  private void copyFrom(StyledItem original) {
    context = original.context;

    if (userDataMap != null) {
      userDataMap.clear();
    }

    if (context.changeHandler != null)
      context.changeHandler.copied(this);

    if (original.userDataMap != null && original.userDataMap.size() > 0) {
      if (userDataMap == null) {
        userDataMap = new HashMap();
      }
      userDataMap.putAll(original.userDataMap);
    }

    // A user-data handler may produce a separate copy of the attachment; without one, both paths
    // reference the same object.
    if (getUserDataHandler() != null)
      attachment = getUserDataHandler().copyUserData(original, original.attachment,
          this);
    else
      attachment = original.attachment;
  }

  public void expandBounds(Rectangle2D boundingBox) {
    BoundsHandler bh = getBoundsHandler();
    // A bounds handler replaces the whole computation, bends included, so neither the base bounds
    // nor the bend loop runs.
    if (bh != null) {
      bh.expandBounds(this, bends, owner, boundingBox);
      return;
    }
    super.expandBounds(boundingBox);

    // Example: with bends at (0,0) and (10,5) where the second is hidden, only (0,0) is added to
    // the box.
    if (allBendsVisible()) {
      for (ListCell it = bends.firstCell(); it != null; it = it.succ()) {
        ControlPoint bend = (ControlPoint) it.getInfo();
        boundingBox.add(bend.getX(), bend.getY());
      }
    } else {
      for (ListCell it = bends.firstCell(); it != null; it = it.succ()) {
        ControlPoint bend = (ControlPoint) it.getInfo();
        if (bend.isVisible()) {
          boundingBox.add(bend.getX(), bend.getY());
        }
      }
    }
  }

  public void insertBend(ControlPoint bend, ControlPoint newPrevious,
      int position) {
    getBendHandler().insertBend(this, bends, bend, newPrevious, position);
  }

  public ControlPoint removeBend(ControlPoint oldBend) {
    ControlPoint result = getBendHandler().removeBend(this, bends, oldBend);
    return result;
  }

  public EdgePath createCopy(EdgePath newOwner) {
    return new StyledItem(newOwner);
  }

  public ControlPoint addBend(double xCoord, double yCoord,
      ControlPoint leaf, int position) {
    return getBendHandler().addBend(this, bends, xCoord, yCoord, leaf,
        position);
  }

  protected void paintBackground(Graphics2D g) {
    Decorator dc = getDecorator();
    if (dc != null) {
      dc.paint(this, bends, owner, g);
    } else
      super.paintBackground(g);
  }

  protected void paintForeground(Graphics2D g) {
    ForegroundPainter bp = getForegroundPainter();
    if (bp != null) {
      bp.paint(this, g);
    } else
      super.paintForeground(g);
  }

  public void moveBend(ControlPoint bendCp, double newX, double newY) {
    getBendHandler().moveBend(this, bends, bendCp, newX, newY);
  }

  public ControlPoint createBend(double initialX, double initialY) {
    return getBendHandler().createBend(this, bends, initialX, initialY);
  }

  public void paintOverlay(Graphics2D ctx) {
    OverlayHandler npd = getOverlayHandler();
    if (npd != null) {
      // The handler receives the bends list directly, so stale geometry is recomputed before it
      // paints.
      if (needsUpdate()) {
        update();
      }
      npd.paintOverlay(this, bends, owner, ctx);
      return;
    }

    super.paintOverlay(ctx);
  }

  private final OverlayHandler getOverlayHandler() {
    return context.overlayHandler;
  }

  private StyleRenderer getStyleRenderer() {
    return context.styleRenderer;
  }

  private ForegroundPainter getForegroundPainter() {
    return context.foregroundPainter;
  }

  private Decorator getDecorator() {
    return context.decorator;
  }

  private EdgeHitTester getHitTester() {
    return context.hitTester;
  }

  private Intersector getIntersector() {
    return context.intersector;
  }

  private EdgePathEditor getBendHandler() {
    return context.bendHandler;
  }

  private PointLocator getPointLocator() {
    return context.pointLocator;
  }

  private BoundsHandler getBoundsHandler() {
    return context.boundsHandler;
  }

  private SelectionPainter getSelectionPainter() {
    return context.selectionPainter;
  }

  private UserDataHandler getUserDataHandler() {
    return context.userDataHandler;
  }

  private EdgeLabelPainter getLabelPainter() {
    return context.labelPainter;
  }

  private PathCalculator getPathCalculator() {
    return context.pathCalculator;
  }

  /**
   * The line as the path calculator of the context shapes it.
   */
  GeneralPath getPath() {
    GeneralPath shape = new GeneralPath();
    getPathCalculator().chooseStyle(this, bends, shape, new Point2D.Double(), new Point2D.Double());
    return shape;
  }

  /**
   * Lets the path calculator shape the line first, since it may add bends, then works the route
   * out.
   */
  public void update() {
    getPath();
    super.update();
  }

  /**
   * Delegates to the point locator of the context.
   */
  protected byte sideOf(Point2D start, Point2D end) {
    return getPointLocator().sideOf(this, bends, owner, start, end);
  }

  public void paintSelected(Graphics2D g) {
    // Returns before any update when bit 1 of flags is clear; bit 2 is tested only after update,
    // so that test sees the refreshed flags.
    if ((flags & 1) == 0)
      return;

    if (needsUpdate()) {
      update();
    }

    if ((flags & 2) == 0)
      return;

    StyleRenderer sr = getStyleRenderer();
    if (sr != null) {
      boolean sim = isSimplePaint(this, g);
      sr.paintSelected(this, bends, owner, g, sim);
    } else
      super.paintSelected(g);
  }

  protected void paintHighlight(Graphics2D g) {
    SelectionPainter sp = getSelectionPainter();
    if (sp != null) {
      sp.paint(this, bends, owner, g);
    } else {
      super.paintHighlight(g);
    }
  }

  protected void paintLabelsFront(Graphics2D g) {
    EdgeLabelPainter lp = getLabelPainter();
    if (lp != null) {
      lp.paintLabels(this, bends, owner, g, true);
    } else
      super.paintLabelsFront(g);
  }

  protected void paintLabelsBack(Graphics2D g) {
    EdgeLabelPainter lp = getLabelPainter();
    if (lp != null) {
      lp.paintLabels(this, bends, owner, g, false);
    } else
      super.paintLabelsBack(g);
  }

  public void paintFocus(Graphics2D g) {
    if ((flags & 1) == 0)
      return;

    // Unlike paintSelected, update and the bit-2 test happen only on the style-renderer path; the
    // fallback is called after the bit-1 test alone.
    StyleRenderer sr = getStyleRenderer();
    if (sr != null) {
      if (needsUpdate()) {
        update();
      }

      if ((flags & 2) == 0)
        return;

      boolean sim = isSimplePaint(this, g);
      sr.paintFocus(this, bends, owner, g, sim);
    } else
      super.paintFocus(g);
  }

  public int countBends() {
    return getBendHandler().countBends(this);
  }

  public void trimBends() {
    // The last bend is removed until the control point count matches what the renderer reports.
    // Example: 5 control points with countBends returning 3 removes two bends. A null result ends
    // the loop so it cannot spin when nothing is removed.
    while (bendCount() > countBends()) {
      ControlPoint oldBend = getBendHandler().removeBend(this, bends,
          lastBend());
      if (oldBend == null) {
        // the renderer removed nothing
        break;
      }
    }
  }

  public boolean containsPoint(double x, double y) {
    EdgeHitTester hittester = getHitTester();
    if (hittester != null) {
      return hittester.containsPoint(this, bends, owner, x, y);
    } else
      return super.containsPoint(x, y);
  }

  public int segmentIndexAt(double x, double y) {
    EdgeHitTester hittester = getHitTester();
    if (hittester != null) {
      return hittester.locatePoint(this, bends, owner, x, y);
    } else
      return super.segmentIndexAt(x, y);
  }

  public boolean intersects(Rectangle2D rect, boolean includeSegments) {
    Intersector ir = getIntersector();
    if (ir != null) {
      return ir.intersects(this, bends, owner, rect, includeSegments);
    } else
      return super.intersects(rect, includeSegments);
  }

  public EdgeLabel getDefaultLabel() {
    EdgeLabelFactory factory = context.labelFactory;
    // A new label is created on every call whenever the context has a factory.
    if (factory != null)
      return factory.createLabel(this);

    return super.getDefaultLabel();
  }

  void fireChanged() {
    // Does nothing when the context has no change handler.
    PathChangeHandler listener = context.changeHandler;
    if (listener != null)
      listener.pathChanged(this);
  }

  public void setOwnerKey(String associatedKey) {
    getRegistry().attach(this, associatedKey);
  }

  public String getTypeName() {
    return context.typeName;
  }

  public void readState(ObjectInputStream s) throws IOException,
      ClassNotFoundException {
    // Both formats read the base state, the registry key and an attachment flag; format 1 then
    // reads a count and that many key/value pairs. Any other leading byte raises SerialException.
    switch (s.readByte()) {
      case 1:
        // version 1 additionally stores the user data map
        super.readState(s);
        // Attaching before the attachment is read means the user-data handler is taken from the
        // context for the stored key.
        getRegistry().attach(this, (String) s.readObject());
        if (s.readBoolean()) {
          if (getUserDataHandler() != null)
            attachment = getUserDataHandler().readUserData(this, s);
          else
            throw new SerialException(
                "No UserDataHandler registered to read userData!");
        }

        int count = s.readInt();
        // An existing map is reused and cleared; a count of 0 leaves an empty map rather than
        // null.
        if (userDataMap == null)
          userDataMap = new HashMap();
        else
          userDataMap.clear();

        for (int i = 0; i < count; ++i) {
          Object key = s.readObject();
          Object value = s.readObject();
          userDataMap.put(key, value);
        }
        break;
      case 0:
        super.readState(s);
        getRegistry().attach(this, (String) s.readObject());
        if (s.readBoolean()) {
          if (getUserDataHandler() != null)
            attachment = getUserDataHandler().readUserData(this, s);
          else
            throw new SerialException(
                "No UserDataHandler registered to read userData!");
        }
        break;
      default:
        throw new SerialException();
    }
  }

  public void writeState(ObjectOutputStream out) throws IOException {
    // Format 1 is written only when user data exists; otherwise the layout matches the case 0
    // branch of readState.
    if (userDataMap != null && userDataMap.size() != 0) {
      out.writeByte(1);
      super.writeState(out);
      // The type name is what readState passes to attach, so it acts as the registry key for the
      // restored context.
      out.writeObject(context.typeName);
      if (getUserDataHandler() != null) {
        out.writeBoolean(true);
        getUserDataHandler().writeUserData(this, attachment, out);
      } else
        out.writeBoolean(false);

      out.writeInt(userDataMap.size());
      // Entries are written in map iteration order; readState puts each pair back into a map, so
      // order carries no meaning.
      for (Iterator iter = userDataMap.entrySet().iterator(); iter.hasNext();) {
        Map.Entry entry = (Map.Entry) iter.next();
        out.writeObject(entry.getKey());
        out.writeObject(entry.getValue());
      }
    } else {
      out.writeByte(0);
      super.writeState(out);
      out.writeObject(context.typeName);
      if (getUserDataHandler() != null) {
        out.writeBoolean(true);
        getUserDataHandler().writeUserData(this, attachment, out);
      } else
        out.writeBoolean(false);
    }
  }

  /**
   * Static package-level access to the context without widening the public API.
   */
  static StyleContext getStyle(StyledItem path) {
    return path.context;
  }

  static StyleContext setStyle(StyledItem path, StyleContext style) {
    // Returns the style that was just assigned.
    return path.context = style;
  }

  /**
   * The handler interfaces ContextRegistry keys its maps with, resolved by loadClass on first use.
   */
  static Class handleProviderClass, overlayHandlerClass, styleRendererClass, foregroundPainterClass,
      decoratorClass, pathCalculatorClass, hitTesterClass, intersectorClass, pointLocatorClass,
      boundsHandlerClass, pathEditorClass, selectionPainterClass, userDataHandlerClass,
      changeHandlerClass, labelPainterClass, labelFactoryClass;

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
