/*
 * Draws snap lines in the owner's snap line colour for every node of a winning snap entry and for
 * the context node, along the direction chosen by horizontalSnap. getBounds unions the bounds of
 * exactly the same lines, so the area it reports covers what paint draws.
 */
package app.table;

import app.geom.Geometry;
import app.graph.Node2;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

class WinningEntryPainter implements Drawable {
  private final SnapEntry winningEntry;
  private final boolean horizontalSnap;
  private final Node2 contextNode;
  private final HandleProvider owner;

  WinningEntryPainter(final HandleProvider outer, final SnapEntry winner, final boolean horizontal, final Node2 context) {
    super();
    this.owner = outer;
    this.winningEntry = winner;
    this.horizontalSnap = horizontal;
    this.contextNode = context;
  }

  public void paint(final Graphics2D gfx) {
    final Graph2D g = owner.getView().getGraph();
    gfx.setColor(owner.getSnapLineColor());
    for (final Node2 n : (ArrayList<Node2>) winningEntry.nodes) {
      HandleProvider.paintSnapLine(owner, gfx, g, n, horizontalSnap);
    }
    HandleProvider.paintSnapLine(owner, gfx, g, contextNode, horizontalSnap);
  }

  public Rectangle getBounds() {
    final Graph2D g = owner.getView().getGraph();
    // Negative width and height make this an empty rectangle to start from, and bounds is passed
    // both as an input and as the third argument of each union.
    final Rectangle2D bounds = new Rectangle2D.Double(0, 0, -1, -1);
    for (final Node2 n : (ArrayList<Node2>) winningEntry.nodes) {
      Geometry.union(
          bounds,
          HandleProvider.getSnapLineBounds(owner, g, n, horizontalSnap),
          bounds);
    }
    Geometry.union(
        bounds,
        HandleProvider.getSnapLineBounds(owner, g, contextNode, horizontalSnap),
        bounds);
    // Rectangle2D.getBounds gives the smallest integer Rectangle that encloses the union.
    return bounds.getBounds();
  }
}
