/*
 * Walks a DOM tree recursively and, on every element, moves the attributes listed in Batik's
 * SVGStylingAttributes set into one style attribute, removing the separate attributes. When the
 * flag is set, font-size values without a unit get px appended.
 */
package app.svg.writer;

import app.table.BitWord;

import java.util.ArrayList;

import org.apache.batik.svggen.SVGStylingAttributes;
import org.apache.batik.svggen.SVGSyntax;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class StyleInliner implements SVGSyntax {
    private static final String COLON = ":"; //$NON-NLS-1$
    private static final String SEMICOLON = ";"; //$NON-NLS-1$
    private static final String SPACE = " "; //$NON-NLS-1$
    private static final long cipherKey = BitWord.of(1679355589134643879L, -8762787099556314546L, null).mix(271670282010649L);
    
		
    public static void inlineStyles(Node root, boolean isGraphics2dGenerator) {
        long mask = cipherKey ^ 0x3e068421792aL;
		//only nodes with attributes get a style attribute
		final NamedNodeMap attrMap = root.getAttributes();
		// getAttributes is null for non-element nodes such as text, so only elements are cast and
		// rewritten; the children of every node are still visited below.
		if (attrMap != null) {
			Element element = (Element)root;
			StringBuffer styleAttru = new StringBuffer();
			
			final int attrCount = attrMap.getLength();
			//collect the names first, they are removed after the iteration
			final ArrayList attributes = new ArrayList(attrCount);
			Attr attribute;
			String attrName;
			for (int i = 0; i < attrCount; ++i) {
				attribute = (Attr)attrMap.item(i);
				attrName = attribute.getName();
				if (SVGStylingAttributes.set.contains(attrName)) {
					styleAttru.append(attrName);
					styleAttru.append(COLON);
					String attrValue = attribute.getValue();
					styleAttru.append(attrValue);
					// Example: font-size 12 becomes font-size:12px, while 12pt is kept as is
					// because its last character is not a digit.
					if (isGraphics2dGenerator && "font-size".equals(attrName)) {
					    if (Character.isDigit(attrValue.charAt(attrValue.length() - 1))) {
					        styleAttru.append("px");
					    }
					}
					styleAttru.append(SEMICOLON);
					styleAttru.append(SPACE);
					attributes.add(attribute.getName());
				}
			}
			//set style-xml attribute	
			if (styleAttru.length() > 0) {
				element.setAttributeNS(null, "style", styleAttru.toString().trim()); //$NON-NLS-1$
				//and remove the attributes set here
				for (int i = 0, s = attributes.size(); i < s; ++i) {
					element.removeAttribute((String)attributes.get(i));
				}
			}
		}
		//and recursively handle the node's children
		final NodeList children = root.getChildNodes();
		final int childCount = children.getLength();
		for (int i = 0; i < childCount; ++i) {
			inlineStyles(children.item(i), isGraphics2dGenerator);
		}

	}
    
	private StyleInliner() {/* void constructor */}
}

/*==================================================================
  End Of File
 ==================================================================*/
