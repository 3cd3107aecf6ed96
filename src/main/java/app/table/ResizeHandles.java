/*
 * Draws and hit-tests up to eight resize handles, placed 6 units outside a node's bounds at the
 * corners and edge midpoints. The bits of handleMask decide which handles exist. Subclasses supply
 * each handle's shape through drawHandle and hitHandle, and paint and handleAt pass them the
 * handle's id and anchor point.
 */
package app.table;

import java.awt.Graphics2D;

public abstract class ResizeHandles implements SizeCalculator, PortLocator {

	/**
	 * Bits 1, 2 and 4 are the top row, 8 and 0x10 the left and right middles, and 0x20, 0x40 and
	 * 0x80 the bottom row. The handle ids passed on do not follow bit order: bit 8 maps to id 6
	 * and bit 0x20 to id 3. A mask of zero shows no handles and never reports a hit.
	 */
	private final int handleMask;

	public ResizeHandles() {
		// all eight handles
		this(255);
	}

	public ResizeHandles(int mask) {
		this.handleMask = mask;
	}

	protected abstract void drawHandle(byte handle, double x, double y, Graphics2D gfx);

	protected abstract boolean hitHandle(byte handle, double x, double y, double pointX, double pointY);

	/**
	 * Runs once per paint call, before any handle is drawn, and only when the mask is non-zero.
	 */
	protected void setupPaint(NodeRealizer node, Graphics2D gfx) {
		gfx.setColor(NodeRealizer.SELECTION_COLOR);
	}

	public void paint(NodeRealizer node, Graphics2D gfx) {
		if (handleMask != 0) {
			setupPaint(node, gfx);
			double w = node.getWidth();
			double h = node.getHeight();

			// For a node at x 10, y 20 with width 100 and height 40, the top-middle handle is
			// anchored at 60, 14 and the bottom-right handle at 116, 66.
			double hw = w * 0.5;
			double hh = h * 0.5;
			double x = node.getX();
			double y = node.getY();

			if ((handleMask & 1) != 0)
				drawHandle((byte) 0, x - 6.0, y - 6.0, gfx);
			if ((handleMask & 2) != 0)
				drawHandle((byte) 1, x + hw, y - 6.0, gfx);
			if ((handleMask & 4) != 0)
				drawHandle((byte) 2, x + w + 6.0, y - 6.0, gfx);

			if ((handleMask & 8) != 0)
				drawHandle((byte) 6, x - 6.0, y + hh, gfx);
			if ((handleMask & 0x10) != 0)
				drawHandle((byte) 7, x + w + 6.0, y + hh, gfx);

			if ((handleMask & 0x20) != 0)
				drawHandle((byte) 3, x - 6.0, y + h + 6.0, gfx);
			if ((handleMask & 0x40) != 0)
				drawHandle((byte) 4, x + hw, y + h + 6.0, gfx);
			if ((handleMask & 0x80) != 0)
				drawHandle((byte) 5, x + w + 6.0, y + h + 6.0, gfx);
		}
	}

	public byte handleAt(NodeRealizer node, double pointX, double pointY) {
		if (handleMask != 0) {
			double w = node.getWidth();
			double h = node.getHeight();

			double hw = w * 0.5;
			double hh = h * 0.5;
			double x = node.getX();
			double y = node.getY();

			// Handles are tested in the same order they are painted, and the first hit wins, so
			// where handles overlap on a tiny node the earlier one is returned; 8 means no hit.
			if ((handleMask & 1) != 0 && hitHandle((byte) 0, x - 6.0, y - 6.0, pointX, pointY))
				return 0;
			if ((handleMask & 2) != 0 && hitHandle((byte) 1, x + hw, y - 6.0, pointX, pointY))
				return 1;
			if ((handleMask & 4) != 0 && hitHandle((byte) 2, x + w + 6.0, y - 6.0, pointX, pointY))
				return 2;

			if ((handleMask & 8) != 0 && hitHandle((byte) 6, x - 6.0, y + hh, pointX, pointY))
				return 6;
			if ((handleMask & 0x10) != 0 && hitHandle((byte) 7, x + w + 6.0, y + hh, pointX, pointY))
				return 7;

			if ((handleMask & 0x20) != 0 && hitHandle((byte) 3, x - 6.0, y + h + 6.0, pointX, pointY))
				return 3;
			if ((handleMask & 0x40) != 0 && hitHandle((byte) 4, x + hw, y + h + 6.0, pointX, pointY))
				return 4;
			if ((handleMask & 0x80) != 0 && hitHandle((byte) 5, x + w + 6.0, y + h + 6.0, pointX, pointY))
				return 5;
		}

		// no handle hit
		return 8;
	}

}
