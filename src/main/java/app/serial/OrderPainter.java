/*
 * Paints nothing itself: both drawing hooks only append the visited realizer or edge path to the
 * shared item list, which records the order in which DefaultGraphPainter reaches items.
 */
package app.serial;

import app.base.ItemList;
import app.table.EdgePath;
import app.table.GraphViewport;
import app.table.DefaultGraphPainter;
import app.table.NodeRealizer;

import java.awt.Graphics2D;

class OrderPainter extends DefaultGraphPainter {
	private final ItemList order;

	private final GraphViewport hitFinder;

	OrderPainter(GraphViewport hitFinder, ItemList order) {
		super();
		this.hitFinder = hitFinder;
		this.order = order;
	}

	protected void drawNode(Graphics2D gfx, NodeRealizer r) {
		order.add(r);
	}

	protected void drawEdge(Graphics2D gfx, EdgePath p) {
		order.add(p);
	}
}
