/*
 * Collapsed state of a node plus two separate insets settings, plain insets and border insets.
 */
package app.hierarchy.view;

import app.geom.Insets;

public interface BoundsAccess {

    public abstract boolean isCollapsed();

    public abstract void setCollapsed(boolean flag);

    public abstract void setInsets(Insets insets);

    public abstract Insets getInsets();

    public abstract void setBorderInsets(Insets insets);

    public abstract Insets getBorderInsets();
}
