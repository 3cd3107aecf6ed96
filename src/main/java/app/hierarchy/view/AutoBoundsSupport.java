/*
 * Auto bounds of a group node: the box around its content plus the insets that widen it, and the
 * switch that makes the node follow its content.
 */
package app.hierarchy.view;

import app.geom.Insets;

import java.awt.geom.Rectangle2D;

public interface AutoBoundsSupport {
  Rectangle2D getAutoBounds();

  Insets getAutoBoundsInsets();

  void setAutoBoundsInsets(Insets insets);

  void setAutoBoundsEnabled(boolean enabled);

  boolean isAutoBoundsEnabled();
}
