/*
 * A node realizer for group nodes that can be open or collapsed. While open with auto bounds on,
 * its frame comes from its children's bounds, grown first by the inner insets plus room for the
 * main label and then by the border insets; while collapsed it takes a stored closed size. Changes
 * only mark the layout as pending, and each bounds getter, hit test and paint call runs
 * updateLayout first when that flag is set. A second label, created on demand, carries the open or
 * closed icon. Painting darkens the fill by nesting depth and may draw a scaled preview of a
 * folder's inner graph, and settings are copied between realizers and stored in a versioned binary
 * format.
 */
package app.hierarchy.view;

import app.geom.Size;
import app.geom.Insets;
import app.graph.Node2;
import app.graph.NodeCursor;
import b.graph.RunMode;
import app.table.AbstractNodeRealizer;
import app.table.Graph2D;
import app.table.NodeRealizer;
import app.table.DefaultGraphPainter;
import app.table.BitWord;
import app.table.NodeLabel;
import app.table.Rendering;
import app.hierarchy.SizeConstraints;
import b.serial.VersionException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

@SuppressWarnings({"rawtypes", "unchecked"})
public class GroupNode extends AbstractNodeRealizer implements AutoBoundsSupport, BoundsAccess, SizeConstraints {
	// Shared defaults, compared by identity in writeData so they can be stored as a flag instead
	// of a serialized icon.
	public static final Icon DEFAULT_CLOSED_ICON;
	public static final Icon DEFAULT_OPEN_ICON;
	// Set by invalidateLayout and by intersects and addBoundsTo on open groups; cleared only by
	// updateLayout, which the getters call while it is set.
	private boolean layoutPending;
	private Icon closedIcon;
	private Icon openIcon;
	private boolean closed;
	// Frame size used while collapsed (100 by 80 by default); setCollapsed may raise it to the
	// minimum size and stores the last frame size when reopening.
	private double closedWidth;
	private double closedHeight;
	private boolean autoBoundsEnabled;
	private boolean autoSize;
	// Inner insets between the children's bounds and the content area; getAutoBoundsInsets adds
	// label space on top of them.
	private double insetTop;
	private double insetBottom;
	private double insetLeft;
	private double insetRight;
	// Outer insets added around the content area by computeBounds; setAutoBoundsEnabled derives
	// them so the current frame is kept.
	private double borderInsetTop;
	private double borderInsetBottom;
	private double borderInsetLeft;
	private double borderInsetRight;
	// Label that carries the open or closed icon; created lazily by getStyle and cloned per
	// realizer in copyFrom.
	private NodeLabel style;
	// Only foldable, collapsed groups get the inner graph preview in paintNode.
	private boolean foldable;
	private boolean depthShading;
	// Cache for the class looked up in the static initializer.
	static Class viewClass;

	static {
		long key = BitWord.of(-9134996164660120883L, -2005422661708959333L, null).mix(95141909809938L) ^ 0x2418d5585b2eL;
		Class markerClass;
		// Loads the class only once and caches it; Class.getResource resolves the relative icon
		// paths below against that class's package.
		if (viewClass == null) {
			markerClass = viewClass = loadClass("app.hierarchy.view.AutoBoundsSupport");
		} else {
			markerClass = viewClass;
		}

		Icon closedDefault = null;
		Icon openDefault = null;

		// If the first icon's resource is missing, ImageIcon fails and the second is never tried,
		// so both fall back to the painted icons; a failure on the second keeps the loaded closed
		// icon.
		try {
			closedDefault = new ImageIcon(markerClass.getResource("resource/default_closed_group_icon.gif"));
			openDefault = new ImageIcon(markerClass.getResource("resource/default_open_group_icon.gif"));
		} catch (Exception exception) {
			// falls back to the painted icons below
		}

		if (closedDefault == null) {
			closedDefault = new DefaultClosedIcon();
		}

		if (openDefault == null) {
			openDefault = new DefaultOpenIcon();
		}

		DEFAULT_CLOSED_ICON = closedDefault;
		DEFAULT_OPEN_ICON = openDefault;
	}

	// Sets the same defaults as the copying constructor, then styles the main label and assigns
	// the default icons.
	public GroupNode() {
		this.closed = false;
		this.closedWidth = 100.0D;
		this.closedHeight = 80.0D;
		this.autoBoundsEnabled = true;
		this.insetTop = 15.0D;
		this.insetBottom = 15.0D;
		this.insetLeft = 15.0D;
		this.insetRight = 15.0D;
		this.borderInsetTop = 0.0D;
		this.borderInsetBottom = 0.0D;
		this.borderInsetLeft = 0.0D;
		this.borderInsetRight = 0.0D;
		this.foldable = false;
		this.depthShading = true;
		this.setupDefaults();
	}

	public GroupNode(NodeRealizer handle) {
		super(handle);
		this.closed = false;
		this.closedWidth = 100.0D;
		this.closedHeight = 80.0D;
		this.autoBoundsEnabled = true;
		this.insetTop = 15.0D;
		this.insetBottom = 15.0D;
		this.insetLeft = 15.0D;
		this.insetRight = 15.0D;
		this.borderInsetTop = 0.0D;
		this.borderInsetBottom = 0.0D;
		this.borderInsetLeft = 0.0D;
		this.borderInsetRight = 0.0D;
		this.foldable = false;
		this.depthShading = true;
		// A handle that offers BoundsAccess supplies the settings, and the method returns so its
		// copied icons are not replaced by the defaults below.
		if (handle instanceof BoundsAccess) {
			this.copyFrom((BoundsAccess) handle);
			if (HierarchyManager.flowGuard == 0) {
				return;
			}
		}

		this.closedIcon = DEFAULT_CLOSED_ICON;
		this.openIcon = DEFAULT_OPEN_ICON;
	}

	// Copies every setting from another GroupNode; for any other BoundsAccess only the collapsed
	// flag and both inset sets are taken.
	private void copyFrom(BoundsAccess source) {
		copy:
		{
			// While flowGuard is 0, the interface-based copy below is skipped for a GroupNode
			// source because all of its fields have already been taken.
			if (source instanceof GroupNode) {
				GroupNode other = (GroupNode) source;
				this.autoBoundsEnabled = other.autoBoundsEnabled;
				this.closedWidth = other.closedWidth;
				this.closedHeight = other.closedHeight;
				this.closedIcon = other.closedIcon;
				this.openIcon = other.openIcon;
				this.closed = other.closed;
				this.style = other.style;
				this.insetTop = other.insetTop;
				this.insetBottom = other.insetBottom;
				this.insetLeft = other.insetLeft;
				this.insetRight = other.insetRight;
				this.borderInsetTop = other.borderInsetTop;
				this.borderInsetBottom = other.borderInsetBottom;
				this.borderInsetLeft = other.borderInsetLeft;
				this.borderInsetRight = other.borderInsetRight;
				this.foldable = other.foldable;
				this.depthShading = other.depthShading;
				this.autoSize = other.autoSize;
				if (HierarchyManager.flowGuard == 0) {
					break copy;
				}
			}

			this.closed = source.isCollapsed();
			Insets insets = source.getInsets();
			this.insetTop = insets.top;
			this.insetBottom = insets.bottom;
			this.insetLeft = insets.left;
			this.insetRight = insets.right;
			Insets borderInsets = source.getBorderInsets();
			this.borderInsetTop = borderInsets.top;
			this.borderInsetBottom = borderInsets.bottom;
			this.borderInsetLeft = borderInsets.left;
			this.borderInsetRight = borderInsets.right;
		}

		// The copied style label is cloned and re-owned so the two realizers never share one label
		// object and its position follows this node.
		if (this.style != null) {
			this.style = (NodeLabel) this.style.clone();
			this.style.setOwner(this);
		}
	}

	// Places the main label with model 1 at position 102, font size 16, dark gray on white and no
	// distance, then assigns the default icons.
	private void setupDefaults() {
		NodeLabel label = this.getLabel();
		label.setPosition((byte) 102);
		label.setFontSize(16);
		label.setTextColor(Color.darkGray);
		label.setBackgroundColor(Color.white);
		label.setAlignment((byte) 2);
		label.setModel((byte) 1);
		label.setDistance(0.0D);
		this.closedIcon = DEFAULT_CLOSED_ICON;
		this.openIcon = DEFAULT_OPEN_ICON;
	}

	// The copy takes its settings from the handle when it is a BoundsAccess, otherwise from this
	// realizer.
	public NodeRealizer createCopy(NodeRealizer handle) {
		GroupNode copy = new GroupNode(handle);
		if (!(handle instanceof BoundsAccess)) {
			copy.copyFrom(this);
		}

		return copy;
	}

	/** Insets enlarged by the space the node label takes on its side. */
	public Insets getAutoBoundsInsets() {
		int state = HierarchyManager.flowGuard;
		double extraTop = 0.0D;
		double extraBottom = 0.0D;
		double extraLeft = 0.0D;
		double extraRight = 0.0D;
		measured:
		if (this.labelCount() > 0) {
			NodeLabel label = this.getLabel();
			if (label.isVisible()) {
				rightSide:
				{
					leftSide:
					{
						// Positions 102, 117 and 118 add the label height on top, 101, 119 and 120
						// add it at the bottom, 115 adds the label width on the left and 116 on
						// the right; other positions add nothing.
						switch (label.getPosition()) {
						case 101:
						case 119:
						case 120:
							break;
						case 102:
						case 117:
						case 118:
							// Auto size policies 2 and 3 skip the height allowance, while 1 and 3
							// skip the width allowance below.
							if (label.getAutoSizePolicy() != 2 && label.getAutoSizePolicy() != 3) {
								extraTop = label.getHeight();
								if (state != 0) {
									break;
								}
							}
							break measured;
						case 115:
							break leftSide;
						case 116:
							break rightSide;
						default:
							break measured;
						}

						if (label.getAutoSizePolicy() == 2 || label.getAutoSizePolicy() == 3) {
							break measured;
						}
						extraBottom = label.getHeight();
						if (state == 0) {
							break measured;
						}
					}

					if (label.getAutoSizePolicy() == 1 || label.getAutoSizePolicy() == 3) {
						break measured;
					}
					extraLeft = label.getWidth();
					if (state == 0) {
						break measured;
					}
				}

				if (label.getAutoSizePolicy() != 1 && label.getAutoSizePolicy() != 3) {
					extraRight = label.getWidth();
				}
			}
		}

		// Example: insets of 15 with a visible 20-high label at position 102 and policy 0 give top
		// 35 and 15 on the other sides.
		return new Insets(this.insetTop + extraTop, this.insetLeft + extraLeft, this.insetBottom + extraBottom, this.insetRight + extraRight);
	}

	public void setAutoBoundsInsets(java.awt.Insets insets) {
		this.setAutoBoundsInsets(new Insets(insets));
	}

	// Stores the values through setBorderInsets, which also updates the layout.
	public void setAutoBoundsInsets(Insets insets) {
		this.setBorderInsets(insets);
	}

	// Collapsed groups never size themselves to their children, whatever the enabled flag says.
	public boolean isAutoBoundsActive() {
		return this.autoBoundsEnabled && !this.closed;
	}

	// Only the switch from off to on on an open, non-empty group computes border insets; every
	// other call just stores the flag.
	public void setAutoBoundsEnabled(boolean autoBoundsEnabled) {
		if (!this.autoBoundsEnabled && autoBoundsEnabled) {
			if (!this.closed && !this.isEmptyGroup()) {
				// keep the current bounds by storing the overhang around the content as extra insets
				Rectangle2D content = this.computeContentBounds();
				// Example: frame x 0, width 300 over content x 20, width 200 gives maxX 220, right
				// inset 80 and left inset 20, so computeBounds rebuilds the same 300 width.
				double maxX = content.getX() + content.getWidth();
				double maxY = content.getY() + content.getHeight();
				this.borderInsetRight = this.x + this.width > maxX ? this.x + this.width - maxX : 0.0D;
				this.borderInsetTop = this.y < content.getY() ? content.getY() - this.y : 0.0D;
				this.borderInsetBottom = this.y + this.height > maxY ? this.y + this.height - maxY : 0.0D;
				this.borderInsetLeft = this.x < content.getX() ? content.getX() - this.x : 0.0D;
			}

			// The flag must be on before updateLayout, which returns at once while auto bounds are
			// disabled.
			this.autoBoundsEnabled = autoBoundsEnabled;
			this.updateLayout();
			if (HierarchyManager.flowGuard == 0) {
				return;
			}
		}

		this.autoBoundsEnabled = autoBoundsEnabled;
	}

	// The content area without border insets, so it can be smaller than the frame.
	public Rectangle2D getAutoBounds() {
		return this.computeContentBounds();
	}

	public void refresh() {
		this.updateLayout();
	}

	public void setInsets(java.awt.Insets insets) {
		this.setInsets(new Insets(insets));
	}

	// Each inset setter applies its values immediately through updateLayout, with no pending flag.
	public void setInsets(Insets insets) {
		this.insetBottom = insets.bottom;
		this.insetTop = insets.top;
		this.insetLeft = insets.left;
		this.insetRight = insets.right;
		this.updateLayout();
	}

	public Insets getInsets() {
		return new Insets(this.insetTop, this.insetLeft, this.insetBottom, this.insetRight);
	}

	public void setBorderInsets(java.awt.Insets insets) {
		this.setBorderInsets(new Insets(insets));
	}

	public void setBorderInsets(Insets insets) {
		this.borderInsetTop = insets.top;
		this.borderInsetBottom = insets.bottom;
		this.borderInsetRight = insets.right;
		this.borderInsetLeft = insets.left;
		this.updateLayout();
	}

	public Insets getBorderInsets() {
		return new Insets(this.borderInsetTop, this.borderInsetLeft, this.borderInsetBottom, this.borderInsetRight);
	}

	public Icon getClosedIcon() {
		return this.closedIcon;
	}

	// Only the icon for the current state is pushed to the style label; the other is applied by
	// setCollapsed later.
	public void setClosedIcon(Icon closedIcon) {
		this.closedIcon = closedIcon;
		if (this.closed) {
			this.getStyle().setIcon(this.closedIcon);
		}
	}

	public Icon getOpenIcon() {
		return this.openIcon;
	}

	public void setOpenIcon(Icon openIcon) {
		this.openIcon = openIcon;
		if (!this.closed) {
			this.getStyle().setIcon(this.openIcon);
		}
	}

	public double getClosedWidth() {
		return this.closedWidth;
	}

	// Takes effect the next time the group is collapsed, since no frame is updated here.
	public void setClosedWidth(double closedWidth) {
		this.closedWidth = closedWidth;
	}

	public double getClosedHeight() {
		return this.closedHeight;
	}

	public void setClosedHeight(double closedHeight) {
		this.closedHeight = closedHeight;
	}

	public void setCollapsed(boolean closed) {
		// The icon is refreshed even when the state does not change.
		this.getStyle().setIcon(closed ? this.closedIcon : this.openIcon);
		if (this.closed != closed) {
			this.closed = closed;
			if (closed) {
				// On collapsing, the stored closed size is raised to the minimum size, and the
				// frame then takes it without a layout run.
				SizeConstraints sizeSource = this.getSizeConstraints();
				if (sizeSource != null) {
					double minWidth = sizeSource.getMinimumSize().getWidth();
					double minHeight = sizeSource.getMinimumSize().getHeight();
					if (this.closedWidth < minWidth) {
						this.closedWidth = minWidth;
					}

					if (this.closedHeight < minHeight) {
						this.closedHeight = minHeight;
					}
				}

				super.setFrame(this.x, this.y, this.closedWidth, this.closedHeight);
				if (HierarchyManager.flowGuard == 0) {
					return;
				}
			}

			// On opening, the frame still has the closed size, so that size is kept for the next
			// collapse before the children's bounds replace the frame.
			this.closedWidth = this.width;
			this.closedHeight = this.height;
			this.invalidateLayout();
			this.updateLayout();
		}
	}

	public boolean isCollapsed() {
		return this.closed;
	}

	public void setFoldable(boolean foldable) {
		this.foldable = foldable;
	}

	public boolean isFoldable() {
		return this.foldable;
	}

	public boolean isAutoBoundsEnabled() {
		return this.autoBoundsEnabled;
	}

	public void paint(Graphics2D g) {
		// Resolves a pending layout before any drawing reads the frame.
		if (this.layoutPending) {
			this.updateLayout();
		}

		super.paint(g);
		// The rendering hint decides whether the style label is drawn here, after the node, or in
		// paintNode.
		this.paintGroupLabel(g, true);
	}

	// With a hierarchy, draws the base with depth shading, then the preview for collapsed foldable
	// groups and the style label; without a hierarchy only the base is drawn.
	protected void paintNode(Graphics2D g) {
		int state = HierarchyManager.flowGuard;
		if (this.isLayoutPending()) {
			this.updateLayout();
		}

		HierarchyManager hierarchy = this.getHierarchy();
		if (hierarchy != null) {
			Color fill = this.getFillColor();
			if (fill != null && this.depthShading) {
				// darken the fill color by 20 per nesting level
				Color shaded = fill;
				// Example: fill (200, 180, 160) at depth 3 becomes (140, 120, 100); each channel
				// stops at 0, so depth 10 gives black while alpha is kept.
				int depth = hierarchy.getDepth(this.getNode());
				if (depth > 0) {
					shaded = new Color(Math.max(fill.getRed() - 20 * depth, 0), Math.max(fill.getGreen() - 20 * depth, 0),
							Math.max(fill.getBlue() - 20 * depth, 0), fill.getAlpha());
				}

				// The shaded color is set only for the base paint and the original restored right
				// after, so getFillColor still returns the unshaded value.
				this.setFillColor(shaded);
				this.paintBase(g);
				this.setFillColor(fill);
				if (state != 0) {
					this.paintBase(g);
				}
			} else {
				this.paintBase(g);
			}

			if (this.isCollapsed() && this.isFoldable()) {
				this.paintPreview(g);
			}

			this.paintGroupLabel(g, false);
			if (state == 0) {
				return;
			}
		}

		this.paintBase(g);
	}

	protected void paintGroupLabel(Graphics2D g, boolean afterNode) {
		if (shouldPaintLabel(g, afterNode)) {
			this.getStyle().paint(g);
		}
	}

	private static boolean shouldPaintLabel(Graphics2D g, boolean afterNode) {
		Object hint = g.getRenderingHint(Rendering.KEY_GROUP_LABELS);
		if (afterNode) {
			return Rendering.GROUP_LABELS_AFTER.equals(hint);
		}

		// With no hint or any other value the label is drawn in paintNode; the after-node value
		// moves it to paint and the hidden value suppresses it in both.
		return !Rendering.GROUP_LABELS_HIDDEN.equals(hint) && !Rendering.GROUP_LABELS_AFTER.equals(hint);
	}

	protected void paintBase(Graphics2D g) {
		super.paintNode(g);
	}

	public void setDepthShading(boolean depthShading) {
		this.depthShading = depthShading;
	}

	public boolean isDepthShading() {
		return this.depthShading;
	}

	public void setStyle(NodeLabel style) {
		this.style = style;
		style.setOwner(this);
	}

	// Creates a label at position 117 with distance 1 on first use, so callers never get null.
	public NodeLabel getStyle() {
		if (this.style == null) {
			this.style = new NodeLabel();
			this.style.setPosition((byte) 117);
			this.style.setDistance(1.0D);
			this.style.setOwner(this);
		}

		return this.style;
	}

	public Rectangle2D.Double getBounds() {
		if (this.layoutPending) {
			this.updateLayout();
		}

		return super.getBounds();
	}

	// A group counts as empty when it has no node, no hierarchy, or a child cursor that is not
	// valid at its start.
	private boolean isEmptyGroup() {
		Node2 node = this.getNode();
		if (node == null) {
			return true;
		}

		HierarchyManager hierarchy = this.getHierarchy();
		return hierarchy == null || !hierarchy.children(node).ok();
	}

	// Computes the frame from the children, then grows it to the minimum size and, with auto size,
	// to the label size; the frame is set twice, once before and once after those checks.
	protected void updateLayout() {
		if (!this.autoBoundsEnabled) {
			return;
		}

		// Without auto size, collapsed or empty groups keep their frame; with auto size
		// computeBounds returns the current frame, which may then only grow.
		if (!this.autoSize && (this.closed || this.isEmptyGroup())) {
			return;
		}

		Rectangle2D bounds = this.computeBounds();
		this.setSize(bounds.getWidth(), bounds.getHeight());
		this.setLocation(bounds.getX(), bounds.getY());
		// Clearing the flag before asking for size constraints keeps this class's getters, if
		// reached from them, from running updateLayout again.
		this.layoutPending = false;
		SizeConstraints sizeSource = this.getSizeConstraints();
		if (sizeSource != null) {
			bounds.setFrame(bounds.getX(), bounds.getY(), Math.max(bounds.getWidth(), sizeSource.getMinimumSize().getWidth()),
					Math.max(bounds.getHeight(), sizeSource.getMinimumSize().getHeight()));
		}

		if (this.autoSize) {
			Dimension2D labelSize = this.computeLabelSize();
			bounds.setFrame(bounds.getX(), bounds.getY(), Math.max(bounds.getWidth(), labelSize.getWidth()),
					Math.max(bounds.getHeight(), labelSize.getHeight()));
		}

		this.setSize(bounds.getWidth(), bounds.getHeight());
		this.setLocation(bounds.getX(), bounds.getY());
		this.layoutPending = false;
	}

	// For an open, non-empty group the children's box is grown by the auto bounds insets;
	// otherwise a box at the current corner just as large as the insets.
	protected Rectangle2D computeContentBounds() {
		Insets insets = this.getAutoBoundsInsets();
		if (!this.closed && !this.isEmptyGroup()) {
			Rectangle2D bounds = this.computeChildBounds();
			// Example: children box (100, 100, 200, 80) with insets 15 and a 20-high top label
			// gives (85, 65, 230, 130).
			bounds.setFrame(bounds.getX() - insets.left, bounds.getY() - insets.top, bounds.getWidth() + insets.left + insets.right,
					bounds.getHeight() + insets.top + insets.bottom);
			return bounds;
		}

		return new Rectangle2D.Double(this.x, this.y, insets.left + insets.right, insets.top + insets.bottom);
	}

	// Adds the border insets around the content bounds; collapsed or empty groups return their
	// current frame unchanged.
	protected Rectangle2D computeBounds() {
		if (!this.closed && !this.isEmptyGroup()) {
			Rectangle2D bounds = this.computeContentBounds();
			bounds.setFrame(bounds.getX() - this.borderInsetLeft, bounds.getY() - this.borderInsetTop,
					bounds.getWidth() + this.borderInsetLeft + this.borderInsetRight,
					bounds.getHeight() + this.borderInsetTop + this.borderInsetBottom);
			return bounds;
		}

		return new Rectangle2D.Double(this.x, this.y, this.width, this.height);
	}

	protected Rectangle2D computeChildBounds() {
		int state = HierarchyManager.flowGuard;
		// Starts with a negative-size rectangle that each child's realizer extends through
		// addBoundsTo; it is returned as is when there is no hierarchy or the node has no
		// children.
		Rectangle2D.Double bounds = new Rectangle2D.Double(-1.0D, -1.0D, -1.0D, -1.0D);
		HierarchyManager hierarchy = this.getHierarchy();
		if (hierarchy != null) {
			Node2 node = this.getNode();
			Graph2D graph = (Graph2D) node.getGraph();
			if (hierarchy.isGroupNode(node)) {
				NodeCursor children = hierarchy.children(node);
				do {
					if (!children.ok()) {
						return bounds;
					}

					graph.getNodeRealizer(children.node()).addBoundsTo(bounds);
					children.next();
				} while (state == 0);
			}
		}

		return bounds;
	}

	protected HierarchyManager getHierarchy() {
		Node2 node = this.getNode();
		if (node == null) {
			return null;
		}

		return HierarchyManager.forGraph(node.getGraph());
	}

	protected boolean isLayoutPending() {
		return this.layoutPending;
	}

	// Only sets the flag; the next getter, hit test or paint applies the change.
	protected void invalidateLayout() {
		this.layoutPending = true;
	}

	/** Paints a scaled-down picture of the inner graph of a closed folder node. */
	protected void paintPreview(Graphics2D g) {
		int state = HierarchyManager.flowGuard;
		HierarchyManager hierarchy = this.getHierarchy();
		if (hierarchy == null) {
			return;
		}

		Node2 node = this.getNode();
		// Only folder nodes have an inner graph to preview.
		if (node != null && hierarchy.isFolderNode(node)) {
			Graph2D innerGraph = hierarchy.getInnerGraph(node);
			// Example: a 200 by 150 frame with insets 15 leaves 170 by 120, centered 100 right of
			// and 75 below the frame corner.
			double availableHeight = this.getHeight() - this.insetTop - this.insetBottom;
			double availableWidth = this.getWidth() - this.insetLeft - this.insetRight;
			double centerX = this.getX() + this.insetLeft + 0.5D * availableWidth;
			double centerY = this.getY() + this.insetTop + 0.5D * availableHeight;
			if (this.labelCount() > 0) {
				NodeLabel label = this.getLabel();
				if (label.isVisible()) {
					placement:
					switch (label.getModel()) {
					case 1:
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
									availableHeight -= label.getHeight();
									centerY += label.getHeight() / 2.0D;
									if (state != 0) {
										break;
									}
									break placement;
								case 115:
									break leftSide;
								case 116:
									break rightSide;
								default:
									break placement;
								}

								availableHeight -= label.getHeight();
								centerY -= label.getHeight() / 2.0D;
								if (state == 0) {
									break placement;
								}
							}

							availableWidth -= label.getWidth();
							centerX += label.getWidth() / 2.0D;
							if (state == 0) {
								break placement;
							}
						}

						availableWidth -= label.getWidth();
						centerX -= label.getWidth() / 2.0D;
						break;
					default:
						break;
					}
				}
			}

			// Areas of 5 or less in either direction draw no preview.
			if (!(availableWidth <= 5.0D) && !(availableHeight <= 5.0D)) {
				AffineTransform oldTransform = g.getTransform();
				g.translate(centerX, centerY);
				Rectangle box = innerGraph.getBoundingBox();
				// Example: 170 by 100 available for a 400 by 200 inner graph gives scale
				// min(0.425, 0.5) = 0.425, so the graph fits and stays centered.
				double scale = Math.min(availableWidth / box.getWidth(), availableHeight / box.getHeight());
				g.scale(scale, scale);
				g.translate(-box.getCenterX(), -box.getCenterY());
				double zoom = scale * oldTransform.getScaleX();
				// full detail above the threshold, a sketch down to a quarter of it
				Double threshold = (Double) g.getRenderingHint(Rendering.KEY_DETAIL_THRESHOLD);
				DefaultGraphPainter painter = new DefaultGraphPainter();
				// Without a threshold or above it the full painter runs and the transform is
				// restored at once; otherwise only the overlay is drawn, and only while four times
				// the zoom still exceeds the threshold, e.g. threshold 0.5 and zoom 0.2 give 0.8.
				if (threshold == null || zoom > threshold) {
					painter.paint(g, innerGraph);
					if (state == 0) {
						g.setTransform(oldTransform);
						return;
					}
				}

				if (threshold == null || 4.0D * zoom > threshold) {
					painter.paintOverlay(g, innerGraph);
				}

				g.setTransform(oldTransform);
			}
		}
	}

	// Each bounds getter and hit test below resolves a pending layout first so callers never see
	// stale bounds.
	public double getY() {
		if (this.layoutPending) {
			this.updateLayout();
		}

		return super.getY();
	}

	public double getCenterY() {
		if (this.layoutPending) {
			this.updateLayout();
		}

		return super.getCenterY();
	}

	public boolean contains(double px, double py) {
		if (this.layoutPending) {
			this.updateLayout();
		}

		return super.contains(px, py);
	}

	public double getHeight() {
		if (this.layoutPending) {
			this.updateLayout();
		}

		return super.getHeight();
	}

	public double getX() {
		if (this.layoutPending) {
			this.updateLayout();
		}

		return super.getX();
	}

	public boolean findIntersection(double x1, double y1, double x2, double y2, Point2D result) {
		if (this.layoutPending) {
			this.updateLayout();
		}

		return super.findIntersection(x1, y1, x2, y2, result);
	}

	public double getWidth() {
		if (this.layoutPending) {
			this.updateLayout();
		}

		return super.getWidth();
	}

	public double getCenterX() {
		if (this.layoutPending) {
			this.updateLayout();
		}

		return super.getCenterX();
	}

	// With auto size the minimum is the larger of the insets sum and the label size; a collapsed
	// group can shrink to 1 by 1; otherwise the insets sum is the minimum.
	public Size getMinimumSize() {
		int state = HierarchyManager.flowGuard;
		Insets insets = this.getAutoBoundsInsets();
		double minWidth = insets.left + insets.right;
		double minHeight = insets.top + insets.bottom;
		Size size;
		if (this.isAutoSize()) {
			Dimension2D labelSize = this.computeLabelSize();
			size = new Size(Math.max(minWidth, labelSize.getWidth()), Math.max(minHeight, labelSize.getHeight()));
			if (state == 0) {
				return size;
			}
		}

		if (this.closed) {
			size = new Size(1.0D, 1.0D);
			if (state == 0) {
				return size;
			}
		}

		size = new Size(minWidth, minHeight);
		return size;
	}

	// No upper limit on size.
	public Size getMaximumSize() {
		return new Size(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	// Sums the main label's natural width and the style label's width; the height is the larger of
	// the two, and the result is 0 by 0 when there is no label.
	protected Dimension2D computeLabelSize() {
		int state = HierarchyManager.flowGuard;
		Dimension size = new Dimension();
		if (this.labelCount() > 0) {
			NodeLabel label = this.getLabel();
			byte policy = label.getAutoSizePolicy();
			double labelWidth;
			double labelHeight;
			measure:
			{
				// Policy 4 uses the current content size as is.
				if (policy == 4) {
					labelWidth = label.getContentWidth();
					labelHeight = label.getContentHeight();
					if (state == 0) {
						break measure;
					}
				}

				if (policy != 0) {
					// measure with the plain policy, then restore the label's policy and size
					double oldWidth = label.getContentWidth();
					double oldHeight = label.getContentHeight();
					label.setAutoSizePolicy((byte) 0);
					label.calculateSize();
					labelWidth = label.getContentWidth();
					labelHeight = label.getContentHeight();
					label.setAutoSizePolicy(policy);
					// Restoring the old content size leaves the label as it was drawn, so
					// measuring has no visible side effect.
					label.setContentSize(oldWidth, oldHeight);
					if (state != 0) {
						labelWidth = label.getContentWidth();
						labelHeight = label.getContentHeight();
					}
				} else {
					labelWidth = label.getContentWidth();
					labelHeight = label.getContentHeight();
				}
			}

			double iconWidth = 0.0D;
			double iconHeight = 0.0D;
			NodeLabel stateLabel = this.getStyle();
			if (stateLabel != null) {
				iconWidth = stateLabel.getWidth();
				iconHeight = stateLabel.getHeight();
			}

			// Dimension.setSize rounds each value up to an int, e.g. 80.4 + 16 wide and 20 high
			// gives 97 by 20.
			size.setSize(labelWidth + iconWidth, Math.max(labelHeight, iconHeight));
		}

		return size;
	}

	// Only with auto size, and only for the main or style label, does a label change mark the
	// layout pending.
	protected void onLabelChanged(NodeLabel label) {
		if (this.autoSize && (this.labelCount() > 0 && label == this.getLabel() || label == this.getStyle())) {
			this.invalidateLayout();
		}
	}

	public boolean intersects(double rx, double ry, double rw, double rh) {
		// Open groups always recompute before testing, since their children may have moved without
		// a notice.
		if (!this.isCollapsed()) {
			this.layoutPending = true;
		}

		if (this.layoutPending) {
			this.updateLayout();
		}

		return super.intersects(rx, ry, rw, rh);
	}

	// Same forced recompute as intersects, so a parent summing child bounds gets current values.
	public void addBoundsTo(Rectangle2D rect) {
		if (!this.isCollapsed()) {
			this.layoutPending = true;
		}

		if (this.layoutPending) {
			this.updateLayout();
		}

		super.addBoundsTo(rect);
	}

	public boolean findBoundsIntersection(double x1, double y1, double x2, double y2, Point2D result) {
		if (this.layoutPending) {
			this.updateLayout();
		}

		return super.findBoundsIntersection(x1, y1, x2, y2, result);
	}

	public void writeData(ObjectOutputStream out) throws IOException {
		int state = HierarchyManager.flowGuard;
		// Writes format version 4; readData must mirror the field order exactly.
		out.writeByte(4);
		super.writeData(out);
		sizes:
		{
			// A collapsed group's current frame size is saved as its closed size.
			if (this.isCollapsed()) {
				out.writeDouble(this.width);
				out.writeDouble(this.height);
				if (state == 0) {
					break sizes;
				}
			}

			out.writeDouble(this.closedWidth);
			out.writeDouble(this.closedHeight);
		}

		// default icons are written as a flag only
		openIconWritten:
		{
			// An icon other than the shared default is written as a serialized object after a
			// false flag.
			if (this.openIcon == DEFAULT_OPEN_ICON) {
				out.writeBoolean(true);
				if (state == 0) {
					break openIconWritten;
				}
			}

			out.writeBoolean(false);
			out.writeObject(this.openIcon);
		}

		closedIconWritten:
		{
			if (this.closedIcon == DEFAULT_CLOSED_ICON) {
				out.writeBoolean(true);
				if (state == 0) {
					break closedIconWritten;
				}
			}

			out.writeBoolean(false);
			out.writeObject(this.closedIcon);
		}

		out.writeBoolean(this.closed);
		out.writeBoolean(this.foldable);
		out.writeDouble(this.insetTop);
		out.writeDouble(this.insetBottom);
		out.writeDouble(this.insetLeft);
		out.writeDouble(this.insetRight);
		out.writeDouble(this.borderInsetTop);
		out.writeDouble(this.borderInsetBottom);
		out.writeDouble(this.borderInsetLeft);
		out.writeDouble(this.borderInsetRight);
		out.writeBoolean(this.depthShading);
		out.writeBoolean(this.autoSize);
		if (RunMode.mode != 0) {
			state++;
			HierarchyManager.flowGuard = state;
		}
	}

	/** Reads the format versions 0 to 4. */
	public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
		int state = HierarchyManager.flowGuard;
		// Reads the version byte and the superclass data before the switch, so unsupported
		// versions also consume the superclass part before the VersionException.
		byte version = in.readByte();
		unsupported:
		{
			version4:
			{
				version3:
				{
					version2:
					{
						super.readData(in);
						switch (version) {
						// Version 0 holds only closed size, icons and the two flags, and sets the
						// collapsed flag directly without resizing.
						case 0:
							this.closedWidth = in.readDouble();
							this.closedHeight = in.readDouble();
							this.openIcon = (Icon) in.readObject();
							this.closedIcon = (Icon) in.readObject();
							this.closed = in.readBoolean();
							this.foldable = in.readBoolean();
							if (state != 0) {
								break;
							}
							return;
						// Version 1 adds both inset sets; the collapsed flag is still set
						// directly.
						case 1:
							break;
						// Versions 2 and up also carry depth shading and apply the collapsed state
						// through setCollapsed, which updates the icon and frame after the closed
						// size has been read.
						case 2:
							break version2;
						case 3:
							break version3;
						case 4:
							break version4;
						default:
							break unsupported;
						}

						this.closedWidth = in.readDouble();
						this.closedHeight = in.readDouble();
						this.openIcon = (Icon) in.readObject();
						this.closedIcon = (Icon) in.readObject();
						this.closed = in.readBoolean();
						this.foldable = in.readBoolean();
						this.insetTop = in.readDouble();
						this.insetBottom = in.readDouble();
						this.insetLeft = in.readDouble();
						this.insetRight = in.readDouble();
						this.borderInsetTop = in.readDouble();
						this.borderInsetBottom = in.readDouble();
						this.borderInsetLeft = in.readDouble();
						this.borderInsetRight = in.readDouble();
						if (state == 0) {
							return;
						}
					}

					this.closedWidth = in.readDouble();
					this.closedHeight = in.readDouble();
					this.openIcon = (Icon) in.readObject();
					this.closedIcon = (Icon) in.readObject();
					boolean closedState = in.readBoolean();
					this.foldable = in.readBoolean();
					this.insetTop = in.readDouble();
					this.insetBottom = in.readDouble();
					this.insetLeft = in.readDouble();
					this.insetRight = in.readDouble();
					this.borderInsetTop = in.readDouble();
					this.borderInsetBottom = in.readDouble();
					this.borderInsetLeft = in.readDouble();
					this.borderInsetRight = in.readDouble();
					this.depthShading = in.readBoolean();
					this.setCollapsed(closedState);
					if (state == 0) {
						return;
					}
				}

				this.closedWidth = in.readDouble();
				this.closedHeight = in.readDouble();
				this.openIcon = (Icon) in.readObject();
				this.closedIcon = (Icon) in.readObject();
				boolean closedState = in.readBoolean();
				this.foldable = in.readBoolean();
				this.insetTop = in.readDouble();
				this.insetBottom = in.readDouble();
				this.insetLeft = in.readDouble();
				this.insetRight = in.readDouble();
				this.borderInsetTop = in.readDouble();
				this.borderInsetBottom = in.readDouble();
				this.borderInsetLeft = in.readDouble();
				this.borderInsetRight = in.readDouble();
				this.depthShading = in.readBoolean();
				this.autoSize = in.readBoolean();
				this.setCollapsed(closedState);
				if (state == 0) {
					return;
				}
			}

			this.closedWidth = in.readDouble();
			this.closedHeight = in.readDouble();
			openIconRead:
			{
				// Version 4 uses a flag per icon, mapping true back to the shared default.
				if (in.readBoolean()) {
					this.openIcon = DEFAULT_OPEN_ICON;
					if (state == 0) {
						break openIconRead;
					}
				}

				this.openIcon = (Icon) in.readObject();
			}

			closedIconRead:
			{
				if (in.readBoolean()) {
					this.closedIcon = DEFAULT_CLOSED_ICON;
					if (state == 0) {
						break closedIconRead;
					}
				}

				this.closedIcon = (Icon) in.readObject();
			}

			boolean closedState = in.readBoolean();
			this.foldable = in.readBoolean();
			this.insetTop = in.readDouble();
			this.insetBottom = in.readDouble();
			this.insetLeft = in.readDouble();
			this.insetRight = in.readDouble();
			this.borderInsetTop = in.readDouble();
			this.borderInsetBottom = in.readDouble();
			this.borderInsetLeft = in.readDouble();
			this.borderInsetRight = in.readDouble();
			this.depthShading = in.readBoolean();
			this.autoSize = in.readBoolean();
			this.setCollapsed(closedState);
			if (state == 0) {
				return;
			}
		}

		// Any version above 4 or below 0 ends here, reporting 4 as expected and the found byte.
		throw new VersionException((byte) 4, version);
	}

	// Repositions the style label after each resize so the icon stays in place.
	public void setSize(double newWidth, double newHeight) {
		super.setSize(newWidth, newHeight);
		if (this.style != null) {
			this.style.updatePosition();
		}
	}

	public boolean isAutoSize() {
		return this.autoSize;
	}

	// Only marks the layout pending; the new size appears on the next getter or paint.
	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
		this.invalidateLayout();
	}

	// Turns a missing class into NoClassDefFoundError, which fails the static initializer.
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
}
