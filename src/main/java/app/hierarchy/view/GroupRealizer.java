/*
 * A configurable group or folder node. It is collapsed or expanded, has insets between its frame
 * and its content and border insets outside the auto bounds, and takes its layout from the
 * LayoutBounds of its configuration (for example a BoxBoundsLayout): while auto bounds are on, a
 * pending layout runs on the next paint or when the bounds are read through addBoundsTo, and a
 * changed label makes it pending. The static accessors give NodeBoundsHolder the box fields, the
 * border sides, the raw auto-bounds flag and the configuration.
 */
package app.hierarchy.view;

import app.geom.Insets;
import app.table.NodeLabel;
import app.table.NodeRealizer;
import app.table.RealizerConfiguration;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class GroupRealizer extends LabelledNode implements BoundsAccess {
  private boolean collapsed;
  private Insets insets = new Insets(15, 15, 15, 15);
  private double borderTop;
  private double borderLeft;
  private double borderBottom;
  private double borderRight;
  private boolean autoBounds = true;
  private boolean layoutPending;

  public GroupRealizer() {
  }

  /**
   * Copies collapsed state and both insets from a BoundsAccess source, and the auto-bounds flag
   * from another GroupRealizer.
   */
  public GroupRealizer(NodeRealizer r) {
    super(r);
    if (r instanceof BoundsAccess) {
      BoundsAccess b = (BoundsAccess) r;
      collapsed = b.isCollapsed();
      insets = b.getInsets();
      setBorderInsets(b.getBorderInsets());
    }
    if (r instanceof GroupRealizer) {
      autoBounds = ((GroupRealizer) r).autoBounds;
    }
  }

  public NodeRealizer createCopy(NodeRealizer r) {
    return new GroupRealizer(r);
  }

  public boolean isCollapsed() {
    return collapsed;
  }

  public void setCollapsed(boolean collapsed) {
    this.collapsed = collapsed;
    invalidateLayout();
  }

  public Insets getInsets() {
    return insets;
  }

  public void setInsets(Insets insets) {
    this.insets = insets;
    invalidateLayout();
  }

  public Insets getBorderInsets() {
    return new Insets(borderTop, borderLeft, borderBottom, borderRight);
  }

  public void setBorderInsets(Insets insets) {
    borderTop = insets.top;
    borderLeft = insets.left;
    borderBottom = insets.bottom;
    borderRight = insets.right;
    invalidateLayout();
  }

  /**
   * Whether auto bounds are on.
   */
  public boolean isAutoBoundsActive() {
    return autoBounds;
  }

  /**
   * Marks whether an auto-bounds layout is due; the layout clears it when it runs.
   */
  public void setAutoBoundsActive(boolean due) {
    layoutPending = due;
  }

  public AutoBoundsSupport getAutoBoundsSupport() {
    return new NodeBoundsHolder(this);
  }

  public void invalidateLayout() {
    super.invalidateLayout();
    layoutPending = true;
  }

  /**
   * A changed label may need another size: the layout is due again.
   */
  protected void onLabelChanged(NodeLabel label) {
    invalidateLayout();
  }

  public void paint(Graphics2D g) {
    applyPendingLayout();
    super.paint(g);
  }

  public void addBoundsTo(Rectangle2D box) {
    applyPendingLayout();
    super.addBoundsTo(box);
  }

  private void applyPendingLayout() {
    if (layoutPending && configuration.layoutBounds != null) {
      configuration.layoutBounds.applyLayout(this);
    }
  }

  static boolean autoBoundsFlag(GroupRealizer r) {
    return r.autoBounds;
  }

  static void storeAutoBoundsFlag(GroupRealizer r, boolean flag) {
    r.autoBounds = flag;
  }

  static void setTopOverflow(GroupRealizer r, double v) {
    r.borderTop = v;
  }

  static void setLeftOverflow(GroupRealizer r, double v) {
    r.borderLeft = v;
  }

  static void setBottomOverflow(GroupRealizer r, double v) {
    r.borderBottom = v;
  }

  static void setRightOverflow(GroupRealizer r, double v) {
    r.borderRight = v;
  }

  static double xOf(GroupRealizer r) {
    return r.x;
  }

  static double yOf(GroupRealizer r) {
    return r.y;
  }

  static double widthOf(GroupRealizer r) {
    return r.width;
  }

  static double heightOf(GroupRealizer r) {
    return r.height;
  }

  static RealizerConfiguration layoutHolder(GroupRealizer r) {
    return r.configuration;
  }
}
