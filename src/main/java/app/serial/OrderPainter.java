/*
 * Paints nothing itself: both drawing hooks only append the visited realizer or edge path to the
 * shared PaintOrder, which records the order in which ItemPainter2 reaches items.
 */
package app.serial;

import app.graph.PaintOrder;
import app.table.EdgePath;
import app.table.ItemPainter2;
import app.table.NodeRealizer;

import java.awt.Graphics2D;

class OrderPainter extends ItemPainter2 {
	private final PaintOrder order;

	private final HitFinder hitFinder;

	OrderPainter(HitFinder hitFinder, PaintOrder order) {
		super();
		this.hitFinder = hitFinder;
		this.order = order;
	}

	protected void drawDecorationFrame(Graphics2D gfx, NodeRealizer r) {
		order.add(r);
	}

	protected void drawNode(Graphics2D gfx, EdgePath p) {
		order.add(p);
	}
}
