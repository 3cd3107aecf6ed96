/*
 * Computes the frame, insets and minimum size of group nodes in the hierarchy view. An expanded
 * group is sized around its children, and a collapsed or childless group gets at least its minimum
 * size. applyLayout drives the work: it clears the node's auto-bounds flag, then either grows the
 * node to a minimum size or sets the frame from computeBounds, which widens the auto bounds by the
 * border insets. Auto bounds and raw insets come from the node's AutoBoundsSupport; when that is a
 * NodeBoundsHolder backed by this object, it calls back into getBounds and getInsets. The enabled
 * flag decides whether the label's preferred size from computePreferredSize takes part in sizing.
 */
package app.hierarchy.view;

import app.geom.Insets;
import app.geom.Size;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.table.Graph2D;
import app.table.BitWord;
import app.table.NodeLabel;
import app.table.NodeOutline;
import app.table.NodeRealizer;
import app.table.GenericNodeRealizer;
import app.table.LabelPainter;
import app.table.ResizeHandler;
import app.hierarchy.SizeConstraints;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

public class BoxBoundsLayout implements LayoutBounds, NodeOutline, ResizeHandler {

    /**
     * When true, the label's preferred size acts as a lower bound in applyLayout, computeBounds
     * and computeMinimumSize; the no-argument constructor leaves it false.
     */
    private boolean enabled;
    private static final long key = BitWord.of(-1746905184554093398L, 3649166602404986945L, null).mix(65690914625635L);

    public BoxBoundsLayout() {
        this(false);
    }

    public BoxBoundsLayout(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True when the graph has no HierarchyManager or the state lists no children for this node (the
     * children cursor starts exhausted); such groups are sized like collapsed ones.
     */
    private boolean isEmptyGroup(NodeRealizer node) {
        HierarchyManager hierarchy = getHierarchy(node);
        return hierarchy == null || !hierarchy.children(node.getNode()).ok();
    }

    /**
     * Only a GroupRealizer whose auto bounds are active is touched; any other realizer is left as
     * it is.
     */
    public void applyLayout(NodeRealizer node) {
        int flow = HierarchyManager.flowGuard;
        if (node instanceof GroupRealizer) {
            GroupRealizer n = (GroupRealizer) node;
            if (!n.isAutoBoundsActive()) {
                return;
            }
            // The flag is cleared before any resizing, so the node leaves this method with auto
            // bounds inactive whichever branch runs.
            n.setAutoBoundsActive(false);
            if (n.isCollapsed() || isEmptyGroup(n)) {
                // The minimum size from the size constraints wins; without constraints it is the
                // label's preferred size when enabled (with flowGuard at zero), and 1 x 1
                // otherwise.
                Size minSize = getFixedSize(node);
                resolveSize:
                {
                    if (minSize == null) {
                        if (getEnabled()) {
                            Dimension2D preferred = computePreferredSize(n);
                            minSize = new Size(preferred.getWidth(), preferred.getHeight());
                            if (flow == 0) {
                                break resolveSize;
                            }
                        }
                        minSize = new Size(1.0D, 1.0D);
                    }
                }
                // Grow the node to its minimum size only
                double width = n.getWidth();
                double height = n.getHeight();
                boolean grown = false;
                // Each dimension grows on its own and never shrinks: a 10 x 40 node with a minimum
                // of 30 x 20 becomes 30 x 40.
                if (width < minSize.getWidth()) {
                    width = minSize.getWidth();
                    grown = true;
                }
                if (height < minSize.getHeight()) {
                    height = minSize.getHeight();
                    grown = true;
                }
                // When the node already meets the minimum, setFrame is not called at all.
                if (!grown) {
                    return;
                }
                n.setFrame(n.getX(), n.getY(), width, height);
                if (flow == 0) return;
            }
            // An expanded group with children has its frame replaced outright, so it may shrink as
            // well as grow.
            Rectangle2D bounds = computeBounds(node);
            node.setFrame(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        }
    }

    /**
     * Non-group realizers get their current frame back in a new rectangle. For a group, the auto
     * bounds from defaultBounds are widened by the border insets: content at (10, 20) sized 100 x
     * 50 with 5 on every side gives (5, 15, 110, 60).
     */
    protected Rectangle2D computeBounds(NodeRealizer node) {
        double x = node.getX();
        double y = node.getY();
        double width = node.getWidth();
        double height = node.getHeight();
        Rectangle2D.Double current = new Rectangle2D.Double(x, y, width, height);
        if (node instanceof GroupRealizer) {
            GroupRealizer n = (GroupRealizer) node;
            Insets insets = n.getBorderInsets();
            Rectangle2D content = defaultBounds(node);
            x = content.getX() - insets.left;
            y = content.getY() - insets.top;
            int flow = HierarchyManager.flowGuard;
            // When enabled and flowGuard is zero, each dimension is raised to the preferred size
            // if that is larger: the example above with a 130 x 40 preferred size gives 130 x 60.
            if (getEnabled()) {
                Dimension2D preferred = computePreferredSize(n);
                width = Math.max(content.getWidth() + insets.left + insets.right, preferred.getWidth());
                height = Math.max(content.getHeight() + insets.top + insets.bottom, preferred.getHeight());
                if (flow != 0) {
                    width = content.getWidth() + insets.left + insets.right;
                    height = content.getHeight() + insets.top + insets.bottom;
                }
            } else {
                width = content.getWidth() + insets.left + insets.right;
                height = content.getHeight() + insets.top + insets.bottom;
            }
            // The rectangle from defaultBounds is overwritten in place and returned, rather than a
            // new one being built.
            content.setFrame(x, y, width, height);
            return content;
        }
        return current;
    }

    /**
     * Measures the first label; a node without labels yields 0 x 0. The result is a
     * java.awt.Dimension, whose setSize(double, double) rounds each value up to a whole int.
     */
    protected Dimension2D computePreferredSize(NodeRealizer node) {
        long l = key ^ 0x2d36dd787078L;
        int flow = HierarchyManager.flowGuard;
        Dimension dimension = new Dimension();
        if (node.labelCount() > 0) {
            NodeLabel label = node.getLabel();
            byte policy = label.getAutoSizePolicy();
            double width;
            double height;
            measure:
            {
                // Policy 4 takes the label's stored content size as it is, without remeasuring.
                if (policy == 4) {
                    width = label.getContentWidth();
                    height = label.getContentHeight();
                    if (flow == 0) {
                        break measure;
                    }
                }
                if (policy != 0) {
                    // Measure with policy 0, then restore the label's state
                    boolean savedOffsetDirty = label.isOffsetDirty();
                    boolean savedContentSizeSet = label.isContentSizeSet();
                    double savedWidth = label.getContentWidth();
                    double savedHeight = label.getContentHeight();
                    // The saved size and flags are written back after the policy is restored, so
                    // they are the last values set and the label ends up as it was before
                    // measuring.
                    label.setAutoSizePolicy((byte) 0);
                    label.calculateSize();
                    width = label.getContentWidth();
                    height = label.getContentHeight();
                    label.setAutoSizePolicy(policy);
                    label.setContentSize(savedWidth, savedHeight);
                    label.setContentSizeSet(savedContentSizeSet);
                    label.setOffsetDirty(savedOffsetDirty);
                    if (flow != 0) {
                        width = label.getContentWidth();
                        height = label.getContentHeight();
                    }
                } else {
                    // Policy 0 is the measuring policy itself, so the stored content size is read
                    // directly.
                    width = label.getContentWidth();
                    height = label.getContentHeight();
                }
            }
            double extraWidth = 0.0D;
            double extraHeight = 0.0D;
            // Group nodes add the label of their configuration's style entry, looked up by
            // configuration name in GenericNodeRealizer: widths add and the larger height wins, so an
            // 80 x 20 label with a 16 x 24 style label gives 96 x 24.
            if (node instanceof GroupRealizer) {
                String s = ((GroupRealizer) node).getConfiguration();
                LabelPainter realizer = (LabelPainter) GenericNodeRealizer.getFactory().getConfiguration(s, LabelPainter.class);
                if (realizer instanceof GroupNodePainter) {
                    NodeLabel styleLabel = ((GroupNodePainter) realizer).getGroupStateLabel(node);
                    if (styleLabel != null) {
                        extraWidth = styleLabel.getWidth();
                        extraHeight = styleLabel.getHeight();
                    }
                }
            }
            dimension.setSize(width + extraWidth, Math.max(height, extraHeight));
        }
        return dimension;
    }

    /**
     * Outer bounds are the content bounds grown by the raw insets on every side: content (10, 10,
     * 50, 30) with insets of 5 gives (5, 5, 60, 40).
     */
    public Rectangle2D getBounds(NodeRealizer node) {
        Rectangle2D bounds = getContentBounds(node);
        Insets insets = getRawInsets(node);
        if (bounds != null) {
            bounds.setFrame(bounds.getX() - insets.left, bounds.getY() - insets.top, bounds.getWidth() + insets.left + insets.right, bounds.getHeight() + insets.top + insets.bottom);
        }
        return bounds;
    }

    public Rectangle2D getContentBounds(NodeRealizer node) {
        int flow = HierarchyManager.flowGuard;
        if (node instanceof GroupRealizer) {
            GroupRealizer n = (GroupRealizer) node;
            Insets insets = getRawInsets(n);
            // A collapsed or childless group reports a rectangle at the node's origin just big
            // enough for the insets, for example 10 x 10 for insets of 5 on each side.
            if (n.isCollapsed() || isEmptyGroup(n)) {
                return new Rectangle2D.Double(node.getX(), node.getY(), insets.left + insets.right, insets.top + insets.bottom);
            }
            // Starts with a negative size, so the rectangle counts as empty before the first
            // child's bounds are added.
            Rectangle2D.Double union = new Rectangle2D.Double(-1D, -1D, -1D, -1D);
            HierarchyManager hierarchy = getHierarchy(node);
            if (hierarchy != null) {
                Node2 groupNode = n.getNode();
                Graph2D graph = (Graph2D) groupNode.getGraph();
                // Only a group node that has at least one child in the HierarchyManager is sized
                // from its children; with flowGuard at zero every child is added to the union.
                if (hierarchy.isGroupNode(groupNode) && hierarchy.children(groupNode).size() > 0) {
                    NodeCursor cursor = hierarchy.children(groupNode);
                    do {
                        if (!cursor.ok()) {
                            break;
                        }
                        storeBounds(graph, cursor.node(), union);
                        cursor.next();
                        if (flow != 0) {
                            break;
                        }
                    } while (true);
                    return union;
                }
            }
            // Used when there is no state or no child list: the node's frame shrunk by the insets
            // on each side.
            Insets contentInsets = getRawInsets(n);
            return new Rectangle2D.Double(node.getX() + contentInsets.left, node.getY() + contentInsets.top, (node.getWidth() - contentInsets.left) - contentInsets.right, (node.getHeight() - contentInsets.top) - contentInsets.bottom);
        }
        return new Rectangle2D.Double(node.getX(), node.getY(), node.getWidth(), node.getHeight());
    }

    /**
     * Adds the child's realizer bounds, found through the graph, to out; subclasses can override
     * this to change what each child contributes.
     */
    protected void storeBounds(Graph2D graph, Node2 node2, Rectangle2D out) {
        graph.getNodeRealizer(node2).addBoundsTo(out);
    }

    /**
     * Non-group realizers have no insets. For a group, the node's own insets grow by the room a
     * visible first label takes on one side, such that a top label 20 high on a node with insets
     * of 10 all round gives a top inset of 30.
     */
    public Insets getInsets(NodeRealizer node) {
        int flow = HierarchyManager.flowGuard;
        if (node instanceof GroupRealizer) {
            GroupRealizer n = (GroupRealizer) node;
            double top = 0.0D;
            double bottom = 0.0D;
            double left = 0.0D;
            double right = 0.0D;
            // Reserve room for a visible label placed outside the node
            labelSpace:
            {
                if (n.labelCount() > 0) {
                    NodeLabel label = n.getLabel();
                    if (label.isVisible()) {
                        rightSide:
                        {
                            leftSide:
                            {
                                // Positions 102, 117 and 118 add the label height on top; 101, 119
                                // and 120 add it at the bottom; 115 adds the label width on the
                                // left and 116 on the right; any other position adds nothing.
                                switch (label.getPosition()) {
                                    case 101:
                                    case 119:
                                    case 120:
                                        break;
                                    case 102:
                                    case 117:
                                    case 118:
                                        // Auto-size policies 2 and 3 suppress vertical room, and 1
                                        // and 3 suppress horizontal room, so a label with policy 3
                                        // never adds to any inset.
                                        if (label.getAutoSizePolicy() != 2 && label.getAutoSizePolicy() != 3) {
                                            top = label.getHeight();
                                            if (flow != 0) {
                                                break;
                                            }
                                        }
                                        break labelSpace;
                                    case 115:
                                        break leftSide;
                                    case 116:
                                        break rightSide;
                                    default:
                                        break labelSpace;
                                }
                                if (label.getAutoSizePolicy() == 2 || label.getAutoSizePolicy() == 3) {
                                    break labelSpace;
                                }
                                bottom = label.getHeight();
                                if (flow == 0) {
                                    break labelSpace;
                                }
                            }
                            if (label.getAutoSizePolicy() == 1 || label.getAutoSizePolicy() == 3) {
                                break labelSpace;
                            }
                            left = label.getWidth();
                            if (flow == 0) {
                                break labelSpace;
                            }
                        }
                        if (label.getAutoSizePolicy() != 1 && label.getAutoSizePolicy() != 3) {
                            right = label.getWidth();
                        }
                    }
                }
            }
            Insets base = n.getInsets();
            return new Insets(base.top + top, base.left + left, base.bottom + bottom, base.right + right);
        }
        return new Insets(0.0D, 0.0D, 0.0D, 0.0D);
    }

    /**
     * Applies the same label rule as getInsets to the same base insets, so for a given node both
     * methods return equal values.
     */
    public Insets getPadding(NodeRealizer node) {
        int flow = HierarchyManager.flowGuard;
        if (node instanceof GroupRealizer) {
            GroupRealizer n = (GroupRealizer) node;
            double top = 0.0D;
            double bottom = 0.0D;
            double left = 0.0D;
            double right = 0.0D;
            labelSpace:
            {
                if (n.labelCount() > 0) {
                    NodeLabel label = n.getLabel();
                    if (label.isVisible()) {
                        rightSide:
                        {
                            leftSide:
                            {
                                switch (label.getPosition()) {
                                    case 101:
                                    case 119:
                                    case 120:
                                        break;
                                    case 102:
                                    case 117:
                                    case 118:
                                        if (label.getAutoSizePolicy() != 2 && label.getAutoSizePolicy() != 3) {
                                            top = label.getHeight();
                                            if (flow != 0) {
                                                break;
                                            }
                                        }
                                        break labelSpace;
                                    case 115:
                                        break leftSide;
                                    case 116:
                                        break rightSide;
                                    default:
                                        break labelSpace;
                                }
                                if (label.getAutoSizePolicy() == 2 || label.getAutoSizePolicy() == 3) {
                                    break labelSpace;
                                }
                                bottom = label.getHeight();
                                if (flow == 0) {
                                    break labelSpace;
                                }
                            }
                            if (label.getAutoSizePolicy() == 1 || label.getAutoSizePolicy() == 3) {
                                break labelSpace;
                            }
                            left = label.getWidth();
                            if (flow == 0) {
                                break labelSpace;
                            }
                        }
                        if (label.getAutoSizePolicy() != 1 && label.getAutoSizePolicy() != 3) {
                            right = label.getWidth();
                        }
                    }
                }
            }
            Insets padding = n.getInsets();
            return new Insets(padding.top + top, padding.left + left, padding.bottom + bottom, padding.right + right);
        }
        return new Insets(0.0D, 0.0D, 0.0D, 0.0D);
    }

    /**
     * Null for a realizer that is not bound to a graph node; otherwise the HierarchyManager looked
     * up for that node's graph.
     */
    protected HierarchyManager getHierarchy(NodeRealizer node) {
        Node2 graphNode = node.getNode();
        if (graphNode == null) {
            return null;
        } else {
            return HierarchyManager.forGraph(graphNode.getGraph());
        }
    }

    /**
     * Does nothing unless enabled. For a group, only its first label or its configuration's style
     * label passes the check, since those are the two labels computePreferredSize measures; any
     * other label returns early.
     */
    public void resetBoundsFor(NodeRealizer node, NodeLabel label) {
        int flow = HierarchyManager.flowGuard;
        long l = key ^ 0x564e4ec1d49eL;
        if (getEnabled()) {
            if (node instanceof GroupRealizer) {
                String s = ((GroupRealizer) node).getConfiguration();
                LabelPainter realizer = (LabelPainter) GenericNodeRealizer.getFactory().getConfiguration(s, LabelPainter.class);
                NodeLabel styleLabel = null;
                if (realizer instanceof GroupNodePainter) styleLabel = ((GroupNodePainter) realizer).getGroupStateLabel(node);
                if (label != node.getLabel() && (styleLabel == null || label != styleLabel)) return;
                node.addBoundsTo(new Rectangle2D.Double());
                if (flow == 0) return;
            }
            node.addBoundsTo(new Rectangle2D.Double());
        }
    }

    /**
     * The base minimum is the sum of the raw insets along each axis. When enabled (with flowGuard
     * at zero) it is raised to the preferred size, so insets of 5 all round and an 80 x 6 label
     * give 80 x 10. Otherwise a collapsed group is 1 x 1 whatever its insets.
     */
    public Size computeMinimumSize(NodeRealizer node) {
        int flow = HierarchyManager.flowGuard;
        Insets insets = getRawInsets(node);
        double minWidth = insets.left + insets.right;
        double minHeight = insets.top + insets.bottom;
        if (getEnabled()) {
            Dimension2D preferred = computePreferredSize(node);
            Size sized = new Size(Math.max(minWidth, preferred.getWidth()), Math.max(minHeight, preferred.getHeight()));
            if (flow == 0) {
                return sized;
            }
        }
        if (node instanceof GroupRealizer && ((GroupRealizer) node).isCollapsed()) {
            return new Size(1.0D, 1.0D);
        }
        return new Size(minWidth, minHeight);
    }

    /**
     * No limit beyond Integer.MAX_VALUE in either direction.
     */
    public Size getMaximumSize(NodeRealizer node) {
        return new Size(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Auto bounds of the node. Without an AutoBoundsSupport it starts from an empty rectangle
     * (negative size) and lets the node add its own bounds.
     */
    private Rectangle2D defaultBounds(NodeRealizer node) {
        AutoBoundsSupport support = node.getAutoBoundsSupport();
        if (support == null) {
            Rectangle2D.Double empty = new Rectangle2D.Double(0D, 0D, -1D, -1D);
            node.addBoundsTo(empty);
            return empty;
        } else {
            return support.getAutoBounds();
        }
    }

    /**
     * Insets from the AutoBoundsSupport, or zero without one; with a NodeBoundsHolder backed by
     * this object, this resolves to getInsets.
     */
    private Insets getRawInsets(NodeRealizer node) {
        AutoBoundsSupport support = node.getAutoBoundsSupport();
        if (support == null) {
            return new Insets(0.0D, 0.0D, 0.0D, 0.0D);
        } else {
            return support.getAutoBoundsInsets();
        }
    }

    /**
     * Minimum size from the node's size constraints, or null when it has none; a null lets
     * applyLayout fall back to the preferred size or to 1 x 1.
     */
    private Size getFixedSize(NodeRealizer node) {
        SizeConstraints s = node.getSizeConstraints();
        if (s == null) {
            return null;
        } else {
            return s.getMinimumSize();
        }
    }

}
