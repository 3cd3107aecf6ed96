/*
 * Holds an edge label together with the SVG group it is painted into, the owning SvgGroupPainter
 * and a TextProxy built from the label's text and type; SvgGroupPainter swaps the wrapper in while
 * painting and puts the source back afterwards.
 */
package app.svg.writer;

import app.table.GraphElement;

import org.w3c.dom.Element;

class TextItem {
	private final Element element;
	private final GraphElement source;
	private final GraphElement wrapper;
	private final SvgGroupPainter owner;

	TextItem(SvgGroupPainter owner, Element element, GraphElement source) {
		this.owner = owner;
		this.element = element;
		this.source = source;
		this.wrapper = new TextProxy(this, source.getText(), source.getType(), null);
	}

	static GraphElement getWrapper(TextItem textItem) {
		return textItem.wrapper;
	}
	static GraphElement getSource(TextItem textItem) {
		return textItem.source;
	}
	static SvgGroupPainter getOwner(TextItem textItem) {
		return textItem.owner;
	}
	static Element getElement(TextItem textItem) {
		return textItem.element;
	}
}
