/*
 * Rendering hints of group node painting. KEY_GROUP_LABELS says when the group-state label is
 * drawn: with the node (unset), after the node (GROUP_LABELS_AFTER), or not at all
 * (GROUP_LABELS_HIDDEN). KEY_DETAIL_THRESHOLD (a Double) is the zoom above which the preview of a
 * closed folder is painted in full; above a quarter of it only its overlay pass is painted.
 */
package app.table;

import java.awt.RenderingHints;

public final class Rendering {
  public static final RenderingHints.Key KEY_GROUP_LABELS = new PaintHints.HintKey(3, String.class);
  public static final Object GROUP_LABELS_AFTER = "after";
  public static final Object GROUP_LABELS_HIDDEN = "hidden";
  public static final RenderingHints.Key KEY_DETAIL_THRESHOLD = new PaintHints.HintKey(4, Double.class);

  private Rendering() {
  }
}
