/*
 * Look of the group-state label of a configurable group node, kept as a realizer user-data value
 * under GroupNodePainter.groupStateStyleKey.
 */
package app.hierarchy.view;

public interface GroupStateStyle {
  /**
   * 1 or more paints the label opaque, 0 or less hides it, values between blend it.
   */
  float getOpacity();
}
