/*
 * Paints group nodes by letting a delegate LabelPainter draw the base node and then adding two
 * layers: a scaled preview of the node's nested graph, and a group-state label whose icon follows
 * the expanded or collapsed state. The preview is drawn only for collapsed nodes while the selected
 * flag is set. The group-state label is one lazily created NodeLabel shared by all realizers and
 * re-owned on every getGroupStateLabel call, so painting and hit testing see it set up for the realizer
 * just passed. Its opacity comes from an optional realizer property.
 */
package app.hierarchy.view;

import app.geom.Insets;
import app.graph.BaseGraph;
import app.graph.Node2;
import app.table.ConnectorFactory;
import app.hierarchy.DefaultLabelPainter;
import app.table.Graph2D;
import app.table.GraphViewport;
import app.table.ContainsTest;
import app.table.HitList;
import app.table.DefaultGraphPainter;
import app.table.BitWord;
import app.table.LabelPainter;
import app.table.ModelUpdater;
import app.table.NodeLabel;
import app.table.NodeRealizer;
import app.table.GenericNodeRealizer;
import app.table.Rendering;
import app.table.Toggleable;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * The painter that is used to paint group nodes in a hierarchical graph.
 */
public class GroupNodePainter implements LabelPainter, ConnectorFactory,
        ModelUpdater, ContainsTest
{
    /**
     * Key of the realizer property that may hold a {@link GroupStateStyle}
     * which specifies the opacity of the group state label.
     */
    public static final String groupStateStyleKey =
            "y.view.hierarchy.GroupNodePainter.GROUP_STATE_STYLE";

    /**
     * Reference label taken from a freshly built LabelledNode; sameStyle compares labels against
     * it to decide whether they still carry the default look.
     */
    private static final NodeLabel defaultStyle = new LabelledNode().getLabel();

    /**
     * When true, paint draws the nested-graph preview for collapsed nodes; it has no effect on
     * expanded ones.
     */
    private boolean selected;
    /**
     * One label instance reused for every realizer, created on first use by getGroupStateLabel; it only
     * ever holds the state of the last realizer passed in.
     */
    private NodeLabel groupStateLabel;
    private boolean visible = true;
    private Icon expandedIcon = GroupNode.DEFAULT_CLOSED_ICON;
    private Icon collapsedIcon = GroupNode.DEFAULT_OPEN_ICON;
    /**
     * Receives all base and foreground painting and, when it is also a ContainsTest, decides
     * the node part of isHit.
     */
    private final LabelPainter delegate;

    public GroupNodePainter() {
        this(new DefaultLabelPainter());
    }

    /**
     * Creates a painter that delegates the basic painting to the given painter.
     *
     * @param delegate
     *    the delegating painter
     */
    public GroupNodePainter(final LabelPainter delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the wrapped delegating painter.
     * @return  the wrapped delegating painter instance.
     */
    public LabelPainter getDelegate() {
        return delegate;
    }

    /**
     * The delegate draws first, so the nested-graph preview, drawn only for a collapsed
     * BoundsAccess realizer while selected is set, lands on top of the base node.
     */
    public void paint(final NodeRealizer nr, final Graphics2D g) {
        // paint the base node painter
        delegate.paint(nr, g);

        // paint the icon if we're both collapsed and selected
        if (nr instanceof BoundsAccess && ((BoundsAccess) nr).isCollapsed() && selected) {
            paintIcon(nr, g);
        }
        paintGroupState(nr, g, false);
    }

    public void paintForeground(final NodeRealizer nr, final Graphics2D g) {
        // delegate foreground painting
        delegate.paintForeground(nr, g);

        // paint the label style
        paintGroupState(nr, g, true);
    }

    /**
     * Paints graph implementations for group state properties
     * @param nr the node realizer
     * @param g the graphics context
     * @param expandedDetail true when called from foreground painting
     */
    protected void paintGroupState(final NodeRealizer nr, final Graphics2D g,
                            final boolean expandedDetail) {
        // Locks the painter because the label returned by getGroupStateLabel is one shared instance
        // whose owner and icon are rewritten on each call.
        synchronized (this) {
            // nothing is painted while this rendering hint is set
            if (!Rendering.GROUP_LABELS_HIDDEN.equals(g.getRenderingHint(Rendering.KEY_GROUP_LABELS))) {
                // An opacity of 1 or more paints the label directly, values strictly between 0 and
                // 1 go through an offscreen image, and 0 or less paints nothing.
                final float opacity = getOpacity(nr);
                if (opacity >= 1) {
                    final NodeLabel label = getGroupStateLabel(nr);
                    label.paint(g);
                } else if (opacity > 0) {
                    // get the node style, copy to an image and paint the image with alpha
                    final NodeLabel label = getGroupStateLabel(nr);
                    final Rectangle2D.Double b = label.getBounds();
                    // The image covers the label's fractional bounds rounded outward, e.g. x =
                    // 10.3 and width 20.4 give ceil(30.7) - floor(10.3) = 31 - 10 = 21 pixels.
                    final int w = (int) Math.ceil(b.x + b.width) - (int) Math.floor(b.x);
                    final int h = (int) Math.ceil(b.y + b.height) - (int) Math.floor(b.y);
                    final BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                    final Graphics2D gfx = image.createGraphics();
                    // Shifting by the label's origin places its top-left corner at the image
                    // origin, so the image holds just the label.
                    gfx.translate(-b.x, -b.y);
                    label.paint(gfx);
                    gfx.dispose();

                    // store surrounding graphics
                    final Composite composite = g.getComposite();
                    // Composite and transform are saved because the alpha composite and
                    // translation below would otherwise carry over into everything painted
                    // afterwards with g.
                    final AffineTransform transform = g.getTransform();

                    // paint the image
                    g.translate(b.x, b.y);
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
                    g.drawImage(image, 0, 0, null);

                    // restore graphics
                    g.setTransform(transform);
                    g.setComposite(composite);
                }
            }
        }
    }

    /**
     * Returns the group state opacity value.
     * @param nr the node realizer
     */
    protected float getOpacity(final NodeRealizer nr) {
        // derived key value, not used further
        final long mixedKey = keyBits ^ 0x1d2b1afd3c6cL;
        // read the group state style of the realizer if available
        if (nr instanceof GenericNodeRealizer) {
            // Only a GenericNodeRealizer can carry the style property; any other realizer, a missing
            // property or a value of another type falls back to fully opaque.
            final Object templateObj = ((GenericNodeRealizer) nr).getUserData(groupStateStyleKey);
            if (templateObj instanceof GroupStateStyle) {
                return ((GroupStateStyle) templateObj).getOpacity();
            }
        }

        return 1;
    }

    /**
     * Paints the graph that belongs to the realizer's node, scaled into
     * the node's bounds.
     * @param nr the node realizer
     * @param g the graphics context
     */
    protected void paintIcon(final NodeRealizer nr, final Graphics2D g) {
        final Node2 node = nr.getNode();
        // The HierarchyManager of the node's containing graph decides whether the node is a group
        // and which graph it holds; without one, or for a non-group node, nothing is drawn.
        final HierarchyManager state = findHierarchy(node.getGraph());
        if (null == state) {
            return;
        }

        if (!state.isFolderNode(node)) {
            return;
        }

        final Graph2D graph = state.getInnerGraph(node);

        // The target area is the realizer's bounds minus insets, centred on (ox, oy); e.g. a 100 x
        // 80 node at (0, 0) with 15 on every side gives w = 70, h = 50 and centre (50, 40).
        double h = nr.getHeight();
        double w = nr.getWidth();
        final Insets insets = getInsets(nr);
        h -= insets.top + insets.bottom;
        w -= insets.left + insets.right;
        double ox = nr.getX() + insets.left + 0.5d * w;
        double oy = nr.getY() + insets.top + 0.5d * h;

        // place the graph according to the label
        if (nr.labelCount() > 0) {
            // Only a shown first label with placement value 1 reserves room: the first alignment
            // group cuts the label's height from the height and moves the centre up by half of it,
            // the second moves it down, and the last two cut the label's width from the width and
            // move the centre right or left.
            final NodeLabel label = nr.getLabel();
            if (label.isVisible()) {
                switch (label.getModel()) {
                    case 1:
                        switch (label.getPosition()) {
                            case 101:
                            case 119:
                            case 120:
                                h -= label.getHeight();
                                oy -= 0.5d * label.getHeight();
                                break;
                            case 102:
                            case 117:
                            case 118:
                                h -= label.getHeight();
                                oy += 0.5d * label.getHeight();
                                break;
                            case 115:
                                w -= label.getWidth();
                                ox += 0.5d * label.getWidth();
                                break;
                            case 116:
                                w -= label.getWidth();
                                ox -= 0.5d * label.getWidth();
                                break;
                        }
                        break;
                }
            }
        }

        // too small to be visible paint nothing
        if (w <= 5 || h <= 5) {
            // After insets and label room are removed, an area of 5 units or less on either side
            // is skipped.
            return;
        }

        final AffineTransform oldTransform = g.getTransform();

        // apply a new transform
        g.translate(ox, oy);
        // A uniform scale fits the graph's bounding box without distortion; a 140 x 50 box in a 70
        // x 50 area gives min(0.5, 1.0) = 0.5, and the last translation moves the box centre onto
        // (ox, oy).
        final Rectangle graphBounds = graph.getBoundingBox();
        final double factor = Math.min(w / graphBounds.getWidth(),
                h / graphBounds.getHeight());
        g.scale(factor, factor);
        g.translate(-graphBounds.getCenterX(), -graphBounds.getCenterY());

        // detail level of the preview in device space
        final double totalDetail = factor * oldTransform.getScaleX();
        final Double scaleHint = (Double) g.getRenderingHint(Rendering.KEY_DETAIL_THRESHOLD);

        // paint the full preview only above the scale given by the rendering hint
        final DefaultGraphPainter p = new DefaultGraphPainter();
        // totalDetail is the preview scale times the view's horizontal scale. With no SCALE hint,
        // or above it, the full graph is painted; e.g. hint 0.5, factor 0.5 and view scale 0.5
        // give 0.25, which is too small, but 4 x 0.25 = 1.0 > 0.5, so only the overlay is drawn.
        // Below a quarter of the hint nothing is drawn.
        if (scaleHint == null || totalDetail > scaleHint.doubleValue()) {
            // paint
            p.paint(g, graph);
            g.setTransform(oldTransform);
            return;
        }

        // otherwise paint the overlay while the preview is still large enough
        if (4 * totalDetail > scaleHint.doubleValue()) {
            p.paintOverlay(g, graph);
        }

        g.setTransform(oldTransform);	 // re-establish the original transformation.
    }

    /*
     * This gets the insets to be used when painting the graph inside a bounding
     * rectangle.
     * @param nr the realizer of the node to paint
     * @return the insets that should be taken into account
     */
    protected Insets getInsets(final NodeRealizer nr) {
        // Realizers exposing BoundsAccess supply their own insets; all others get 15 on every
        // side.
        if (nr instanceof BoundsAccess) {
            final BoundsAccess ba = (BoundsAccess) nr;
            return ba.getInsets();
        }
        return new Insets(15, 15, 15, 15);
    }

    /**
     * Returns the icon that is used to paint expanded group nodes.
     */
    public Icon getExpandedIcon() {
        return expandedIcon;
    }

    /**
     * Sets a new icon that will be used to paint expanded group nodes.
     * @param expandedIcon the icon to use for portrayal of expanded nodes
     */
    public void setExpandedIcon(final Icon expandedIcon) {
        this.expandedIcon = expandedIcon;
    }

    /**
     * Returns the icon that is used to paint collapsed group nodes.
     */
    public Icon getCollapsedIcon() {
        return collapsedIcon;
    }

    /**
     * Sets a new icon to paint collapsed group nodes.
     * @param collapsedIcon the icon to use for portrayal of collapsed nodes
     */
    public void setCollapsedIcon(final Icon collapsedIcon) {
        this.collapsedIcon = collapsedIcon;
    }

    /**
     * Sets a new visible flag.
     * @param visible the new flag
     */
    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns the visible flag.
     * @return the visible flag
     */
    public boolean isVisible() {
        return visible;
    }

    /*
     * Retrieve an initialized label to paint the group node.
     * @param nr
     *     the node realizer
     */
    protected NodeLabel getGroupStateLabel(final NodeRealizer nr) {
        // Created once with a fixed model type and width; later calls only change its owner and
        // icon.
        if (null == groupStateLabel) {
            groupStateLabel = new NodeLabel();
            groupStateLabel.setPosition((byte) 117);
            groupStateLabel.setDistance(1);
        }

        // detach the label from its previous owner
        groupStateLabel.setOwner(null);

        // set the correct icon
        if (nr instanceof BoundsAccess) {
            // Collapsed realizers get expandedIcon, expanded ones collapsedIcon, and realizers
            // without BoundsAccess no icon; an icon is set only when the reference differs. Every
            // path ends by giving the label to nr.
            final BoundsAccess b = (BoundsAccess) nr;
            if (b.isCollapsed()) {
                // paint the expanded style
                if (groupStateLabel.getIcon() != expandedIcon) {
                    groupStateLabel.setIcon(expandedIcon);
                }
                groupStateLabel.setOwner(nr);
                return groupStateLabel;
            }
            if (groupStateLabel.getIcon() != collapsedIcon) {
                groupStateLabel.setIcon(collapsedIcon);
            }
            groupStateLabel.setOwner(nr);
            return groupStateLabel;
        }
        if (groupStateLabel.getIcon() != null) {
            groupStateLabel.setIcon(null);
        }

        groupStateLabel.setOwner(nr);
        return groupStateLabel;
    }

    /*
     * This method can be overwritten to allow for other means of retrieving the styling information of this painter.
     * @param p The graph to retrieve the styling information for.
     * @return the style used to paint nodes of this graph.
     */
    protected HierarchyManager findHierarchy(final BaseGraph p) {
        // The default lookup goes through HierarchyManager.forGraph; subclasses can override it to
        // find the state elsewhere.
        return HierarchyManager.forGraph(p);
    }

   /**
     * Returns whether the contents of collapsed group nodes are painted.
     * @return whether the contents of collapsed group nodes are painted
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Specifies whether the contents of collapsed group nodes are painted.
     * @param selected whether the contents of collapsed group nodes are painted
     */
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public Toggleable create(final NodeRealizer nr, final GraphViewport cv, final double localX,
                            final double localY, final HitList hitlist) {
        // we hit the node label
        if (nr instanceof LabelledNode) {
            // Tests the point against the shared group-state label set up for nr; a hit yields a
            // GroupHitHandle for this painter, the realizer and the viewport.
            if (getGroupStateLabel(nr).containsPoint(localX, localY)) {
                return new GroupHitHandle(this, nr, cv);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Applies default label settings to the given node realizer if its label
     * still has the default style.
     * @param nr the node realizer to change the style for
     */
    public void update(final NodeRealizer nr) {
        if (nr instanceof LabelledNode) {
            final NodeLabel label = ((LabelledNode) nr).getLabel();
            // Restyles only labels that still match the default reference in every compared
            // property, so a label already customised is left alone.
            if (label != null && sameStyle(label)) {
                label.setPosition((byte) 102);
                label.setFontSize(16);
                label.setTextColor(Color.darkGray);
                label.setBackgroundColor(Color.white);
                label.setAlignment((byte) 2);
                label.setModel((byte) 1);
                label.setDistance(0);
            }
        }
    }

    /**
     * Uses non-short-circuit & so every getter on both labels runs even after a mismatch; the
     * look properties that update sets and the icon, auto-size policy and visibility are compared.
     */
    private boolean sameStyle(final NodeLabel l2) {
        return defaultStyle.getFontSize() == l2.getFontSize() &
                equalValues(defaultStyle.getTextColor(), l2.getTextColor(), false) &
                equalValues(defaultStyle.getBackgroundColor(), l2.getBackgroundColor(), false) &
                defaultStyle.getAlignment() == l2.getAlignment() &
                equalValues(defaultStyle.getIcon(), l2.getIcon(), false) &
                defaultStyle.getPosition() == l2.getPosition() &
                defaultStyle.getModel() == l2.getModel() &
                defaultStyle.getDistance() == l2.getDistance() &
                defaultStyle.getAutoSizePolicy() == l2.getAutoSizePolicy() &
                defaultStyle.isVisible() == l2.isVisible();
    }

    private static boolean equalValues(Object a, Object b, boolean onlyType) {
        if (onlyType) {
            // With onlyType both values are replaced by their classes, so two different shapes of
            // the same class count as equal; null stays null.
            if (a != null) {
                a = a.getClass();
            }
            if (b != null) {
                b = b.getClass();
            }
        }
        // Two nulls or the same reference are equal; otherwise a non-null a decides through
        // equals, and a null a with a non-null b is unequal.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Returns true if the given point lies on the node or on its first label.
     */
    public boolean isHit(final NodeRealizer nr, final double x, final double y) {
        // A delegate that is a ContainsTest decides the node part alone; otherwise an
        // inclusive bounds test applies, so a point on the right or bottom edge, e.g. (10, 10) on
        // a 10 x 10 node at the origin, counts as a hit.
        if (delegate instanceof ContainsTest) {
            if (((ContainsTest) delegate).isHit(nr, x, y)) {
                return true;
            }
        } else if (x >= nr.getX() && x <= nr.getX() + nr.getWidth() && y >=
                nr.getY() && y <= nr.getY() + nr.getHeight()) {
            return true;
        }
        // A miss on the node still counts as a hit when the point lies inside the first label.
        if (nr.labelCount() > 0) {
            return nr.getLabel().containsPoint(x, y);
        }
        return false;
    }

    private static final long keyBits =
            BitWord.of(-9201398337398679078L, 7370986583101967541L, null)
                    .mix(157965225536431L);
}
