/*
 * Pairs a node label with the SVG group element it is painted into and with the SvgGroupPainter
 * that paints it, and builds the NodeLabelProxy that SvgGroupPainter swaps in for the label; the static
 * accessors read the four fields.
 */
package app.svg.writer;

import app.model.LabelState;
import app.table.NodeLabel;

import org.w3c.dom.Element;

class ElementItem {
	private final Element element;
	private final NodeLabel proxy;
	private final NodeLabel item;
	private final SvgGroupPainter owner;

	ElementItem(SvgGroupPainter owner, Element element, NodeLabel item) {
		this.owner = owner;
		this.element = element;
		this.item = item;
		// For label type 127, the label's state is saved before the proxy is built and restored
		// right after, so the label ends in the state it had before construction.
		if (127 == item.getModel()) {
			LabelState state = item.saveState();
			this.proxy = new NodeLabelProxy(this, item.getText(), item.getModel(), null);
			item.restoreState(state);
		} else {
			this.proxy = new NodeLabelProxy(this, item.getText(), item.getModel(), null);
		}
	}

	static NodeLabel getProxy(ElementItem elementItem) {
		return elementItem.proxy;
	}
	static NodeLabel getItem(ElementItem elementItem) {
		return elementItem.item;
	}
	static SvgGroupPainter getOwner(ElementItem elementItem) {
		return elementItem.owner;
	}
	static Element getElement(ElementItem elementItem) {
		return elementItem.element;
	}
}
