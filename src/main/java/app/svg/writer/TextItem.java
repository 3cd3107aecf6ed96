/*
 * Holds an edge label together with the SVG group it is painted into, the owning SvgGroupPainter
 * and an EdgeLabelProxy built from the label's text and type; SvgGroupPainter swaps the proxy in while
 * painting and puts the source back afterwards.
 */
package app.svg.writer;

import app.table.EdgeLabel;

import org.w3c.dom.Element;

class TextItem {
	private final Element element;
	private final EdgeLabel source;
	private final EdgeLabel proxy;
	private final SvgGroupPainter owner;

	TextItem(SvgGroupPainter owner, Element element, EdgeLabel source) {
		this.owner = owner;
		this.element = element;
		this.source = source;
		this.proxy = new EdgeLabelProxy(this, source.getText(), source.getModel(), null);
	}

	static EdgeLabel getProxy(TextItem textItem) {
		return textItem.proxy;
	}
	static EdgeLabel getSource(TextItem textItem) {
		return textItem.source;
	}
	static SvgGroupPainter getOwner(TextItem textItem) {
		return textItem.owner;
	}
	static Element getElement(TextItem textItem) {
		return textItem.element;
	}
}
