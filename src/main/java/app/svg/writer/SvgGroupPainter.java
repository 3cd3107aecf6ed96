/*
 * Extends SvgPainter so that each shape and each route gets its own SVG group, with an id built
 * from its node or edge index. paintShape and paintEdge install that group as the generator's
 * top-level group, paint according to groupMode, restore the previous group and call a style hook.
 * Depending on the mode, the helpers split labels into separate groups, group the text lines of
 * multi-line labels, or swap labels for proxy objects while painting. The protected apply*Style
 * methods and beforePaint are empty hooks for subclasses.
 */
package app.svg.writer;

import app.graph.Edge;
import app.graph.Node2;
import app.table.BitWord;
import app.table.EdgeLabel;
import app.table.Graph2D;
import app.table.NodeRealizer;
import app.table.NodeLabel;
import app.table.EdgePath;

import java.awt.Graphics2D;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SvgGroupPainter extends SvgPainter {
	
	
	/**
	 * The mode is matched by exact value, not by bit: 1 selects text-line grouping, 2 per-label
	 * groups, 3 (both bits) proxy labels, and 0 or any other value plain painting inside the
	 * item's group.
	 */
	public static final byte GROUP_NONE = 0x00;
	public static final byte GROUP_OUTLINE = 0x01;
	public static final byte GROUP_CHILDREN = 0x02;
	public static final byte GROUP_DEFAULT = GROUP_CHILDREN | GROUP_OUTLINE;
	
	
	/**
	 * Read on every paint call, so a change affects only items painted afterwards.
	 */
	private byte groupMode = GROUP_DEFAULT;
	private static final long cipherKey = BitWord.of(6095368267245428795L, 4797750414170738976L, null).mix(143038896511215L);

	public SvgGroupPainter() {
		//void constructor
	}
	
	/**
	 * beforePaint runs ahead of the superclass paint loop, once per call, so a subclass can
	 * prepare state before any item is drawn.
	 */
	public void paint(Graphics2D gfx, Graph2D view) {
		beforePaint();
		super.paint(gfx, view);
	}
	
	public void paintOverlay(Graphics2D gfx, Graph2D view) {
		beforePaint();
		super.paintOverlay(gfx, view);
	}

	/* (non-Javadoc)
	 * @see app.table.DefaultGraphPainter#drawNode(java.awt.Graphics2D, app.table.NodeRealizer)
	 */
	public void drawNode(Graphics2D gfx, NodeRealizer item) {
		// false here selects drawNode in the helpers; in paintWithGroups this is the
		// branch that splits labels into their own groups.
		paintShape(gfx, item, false);
	}

	/* (non-Javadoc)
	 * @see app.table.DefaultGraphPainter#drawNodeOutline(java.awt.Graphics2D, app.table.NodeRealizer)
	 */
	public void drawNodeOutline(Graphics2D gfx, NodeRealizer item) {
		paintShape(gfx, item, true);
	}

	/* (non-Javadoc)
	 * @see app.table.DefaultGraphPainter#drawEdge(java.awt.Graphics2D, app.table.EdgePath)
	 */
	public void drawEdge(Graphics2D gfx, EdgePath edge) {
		// Passes false, which makes paintEdge call super.drawEdge; drawEdgeOutline passes true to
		// reach super.drawEdgeOutline.
		paintEdge(gfx, edge, false);
	}

	/* (non-Javadoc)
	 * @see app.table.DefaultGraphPainter#drawEdgeOutline(java.awt.Graphics2D, app.table.EdgePath)
	 */
	public void drawEdgeOutline(Graphics2D gfx, EdgePath edge) {
		paintEdge(gfx, edge, true);
	}
	
	
	/**
	 * Order matters: the new group is attached to the current top-level group before it becomes
	 * the top-level group, so everything painted in the switch lands inside it, and the saved
	 * group is put back before styling so later items are not nested in this one.
	 */
	protected void paintShape(Graphics2D gfx, NodeRealizer shape, boolean isShape) {
	    long mask = cipherKey ^ 0x4404e81031fdL;
		final Element topLevelGroup = getTopGroup();
		final Element shapeGroup = createElement("g");
		shapeGroup.setAttribute("id", nodeId(shape.getNode()));
		topLevelGroup.appendChild(shapeGroup);
		setTopGroup(shapeGroup);
		
		switch (getGroupMode()) {
		default:
			if (isShape) {
				super.drawNodeOutline(gfx, shape);
			} else {
				super.drawNode(gfx, shape);
			}
			break;
		case GROUP_OUTLINE:
			paintWithTextGroups(
					gfx, shape, isShape, shapeGroup);
			break;
		case GROUP_CHILDREN:
			paintWithGroups(
					gfx, shape, isShape, shapeGroup);
			break;
		case GROUP_DEFAULT:
			paintWithItems(
					gfx, shape, isShape, shapeGroup);
			break;
		}
		
		setTopGroup(topLevelGroup);
		
		applyNodeStyle(shape.getNode(), shapeGroup);		
	}

	/**
	 * Paints the shape with each label temporarily replaced by a proxy.
	 */
	private void paintWithItems(
			Graphics2D gfx,	NodeRealizer shape,
			boolean isShape, Element shapeGroup) {

		// Each label is wrapped in an ElementItem bound to shapeGroup, walking from the last index
		// to the first and handing each label to removeLabel; the proxies are then handed to
		// addLabel in index order.
		final int itemCount = shape.labelCount();

		ElementItem[] elementItems = new ElementItem[itemCount];

		for (int i = itemCount - 1; i > -1; --i) {
			NodeLabel item = shape.getLabel(i);
			elementItems[i] = new ElementItem(this, shapeGroup, item);
			shape.removeLabel(item);
		}

		for (int i = 0; i < itemCount; ++i) {
			shape.addLabel(ElementItem.getProxy(elementItems[i]));
		}
		
		try {
			if (isShape) {
				super.drawNodeOutline(gfx, shape);
			} else {
				super.drawNode(gfx, shape);
			}
		} finally {
			// Mirrors the setup passes, reverse removeLabel and then forward addLabel, but with
			// the original labels taken back from the ElementItems; because it sits in finally, it
			// runs even if the draw call throws.
			for (int i = itemCount - 1; i > -1; --i) {
				shape.removeLabel(shape.getLabel(i));
			}
			for (int i = 0; i < itemCount; ++i) {
				shape.addLabel(ElementItem.getItem(elementItems[i]));
			}
		}
	}	

	private void paintWithGroups(
			Graphics2D gfx,	NodeRealizer shape,
			boolean isShape, Element shapeGroup) {

		// Only the frame path (isShape false) splits labels out; the decoration path paints the
		// shape unchanged.
		if (isShape) {
			super.drawNodeOutline(gfx, shape);
		} else {
			final int itemCount = shape.labelCount();

			// Labels are hidden so the frame draws without them, and each label's former
			// visibility is recorded so the finally block can restore it, including labels that
			// were already hidden.
			boolean[] itemVisibility = new boolean[itemCount];
			for (int i = 0; i < itemCount; ++i) {
				NodeLabel item = shape.getLabel(i);
				itemVisibility[i] = item.isVisible();
				item.setVisible(false);
			}
			
			try {
				super.drawNode(gfx, shape);	
			} finally {
				for (int i = 0; i < itemCount; ++i) {
					shape.getLabel(i).setVisible(itemVisibility[i]);
				}
			}
	
			// A group is created for every label regardless of visibility, appended to shapeGroup
			// and made the top-level group while that label paints; the finally block reinstates
			// shapeGroup and styles the group. For three labels this gives three sibling groups in
			// label order.
			for (int i = 0; i < itemCount; ++i) {
				NodeLabel item = shape.getLabel(i);
				Element group = createElement("g");
				shapeGroup.appendChild(group);
				setTopGroup(group);
				try {
					item.paint(gfx);
				} finally {
					setTopGroup(shapeGroup);
					applyNodeLabelStyle(item, group);
				}
			}
		}
	}	
	
	
	/**
	 * Paints the shape, then groups the text elements of each
	 * multi-line label and applies the label style to them.
	 */
	private void paintWithTextGroups(
			Graphics2D gfx,	NodeRealizer shape,
			boolean isShape, Element shapeGroup) {
	    long mask = cipherKey ^ 0x47690ad55e10L;

		if (isShape) {
			super.drawNodeOutline(gfx, shape);
		} else {
			super.drawNode(gfx, shape);
		}
		
		// The text elements are copied into an array so the index walk below works on a fixed
		// snapshot while elements are moved into new groups.
		NodeList nodes = shapeGroup.getElementsByTagName("text");
		Node[] textNodes = new Node[nodes.getLength()];
		for (int i = 0; i < textNodes.length; ++i) {
			textNodes[i] = nodes.item(i);
		}
		final int itemCount = shape.labelCount();
		int index = 0;
		StringTokenizer st;
		// Relies on the painted text elements appearing in label order, one per line of each
		// visible, non-empty label; index points at the next unclaimed element. Example: labels
		// "A" and "B\nC" with texts t0, t1, t2: "A" styles t0 directly, then "B\nC" has two lines,
		// so a group is inserted before t1, t1 and t2 move into it, and index ends at 3.
		for (int i = 0; i < itemCount; ++i) {
			NodeLabel item = shape.getLabel(i);
			// Hidden and empty labels are skipped and claim no text element from the array.
			if (item.isVisible() && !"".equals(item.getText())) {
				// StringTokenizer drops empty tokens, so "A\n\nB" and "A\r\nB" both count as two
				// lines.
				st = new StringTokenizer(item.getText(), "\n\r");
				final int lineCount = st.countTokens();
				if (lineCount > 1) {
					Element group = createElement("g");
					Node parent = textNodes[index].getParentNode();
					// The group takes the first line's place in the parent, so the lines keep
					// their original position in the document.
					parent.insertBefore(group, textNodes[index]);
					for (int k = 0; k < lineCount; ++k) {
						Element textNode = (Element)textNodes[index];
						parent.removeChild(textNode);
						group.appendChild(textNode);
						++index;
					}
					applyNodeLabelStyle(item, group);
				} else {
					applyNodeLabelStyle(item, (Element)textNodes[index]);
					++index;
				}
			}
		}
	}


	/**
	 * Same structure as paintShape, applied to routes: the group gets an edge id, and the edge
	 * style is applied after the previous top-level group is restored.
	 */
	protected void paintEdge(Graphics2D gfx, EdgePath edge, boolean isEdge) {
	    long mask = cipherKey ^ 0x3e987e758570L;
		final Element topLevelGroup = getTopGroup();
		final Element edgeGroup = createElement("g");
		edgeGroup.setAttribute("id", edgeId(edge.getEdge()));
		topLevelGroup.appendChild(edgeGroup);
		setTopGroup(edgeGroup);
		
		switch (getGroupMode()) {
		default:
			if (isEdge) {
				super.drawEdgeOutline(gfx, edge);
			} else {
				super.drawEdge(gfx, edge);
			}
			break;
		case GROUP_OUTLINE:
			paintEdgeWithTextGroups(
					gfx, edge, isEdge, edgeGroup);
			break;
		case GROUP_CHILDREN:
			paintEdgeWithGroups(
					gfx, edge, isEdge, edgeGroup);
			break;
		case GROUP_DEFAULT:
			paintEdgeWithItems(
					gfx, edge, isEdge, edgeGroup);
			break;
		}
			
		setTopGroup(topLevelGroup);
		
		applyEdgeStyle(edge.getEdge(), edgeGroup);		

	}

	/**
	 * Paints the edge with each label temporarily replaced by a proxy.
	 */
	private void paintEdgeWithItems(
			Graphics2D gfx,	EdgePath edge,
			boolean isEdge, Element edgeGroup) {
		// Same proxy swap as paintWithItems, using TextItem wrappers for the route's labels.
		final int itemCount = edge.labelCount();

		TextItem[] textItems = new TextItem[itemCount];
		for (int i = itemCount - 1; i > -1; --i) {
			EdgeLabel item = edge.getLabel(i);
			textItems[i] = new TextItem(this, edgeGroup, item);
			edge.removeLabel(item);
		}

		for (int i = 0; i < itemCount; ++i) {
			edge.addLabel(TextItem.getProxy(textItems[i]));
		}
		
		try {
			if (isEdge) {
				super.drawEdgeOutline(gfx, edge);
			} else {
				super.drawEdge(gfx, edge);
			}
		} finally {
			//restore the original labels
			for (int i = itemCount - 1; i > -1; --i) {
				edge.removeLabel(edge.getLabel(i));
			}
			for (int i = 0; i < itemCount; ++i) {
				edge.addLabel(TextItem.getSource(textItems[i]));
			}
		}
	}

	/**
	 * Paints each label of the edge into a group of its own.
	 */
	private void paintEdgeWithGroups(
			Graphics2D gfx,	EdgePath edge,
			boolean isEdge, Element edgeGroup) {
		// Unlike paintWithGroups, labels are split out on the drawEdge path (isEdge false); the
		// drawEdgeOutline path paints unchanged.
		if (isEdge) {
			super.drawEdgeOutline(gfx, edge);
		} else {
			final int itemCount = edge.labelCount();

			boolean[] itemVisibility = new boolean[itemCount];
			for (int i = 0; i < itemCount; ++i) {
				EdgeLabel item = edge.getLabel(i);
				itemVisibility[i] = item.isVisible();
				item.setVisible(false);
			}
			
			try {
				super.drawEdge(gfx, edge);	
			} finally {
				for (int i = 0; i < itemCount; ++i) {
					edge.getLabel(i).setVisible(itemVisibility[i]);
				}
			}
	
			for (int i = 0; i < itemCount; ++i) {
				EdgeLabel item = edge.getLabel(i);
				Element group = createElement("g");
				edgeGroup.appendChild(group);
				setTopGroup(group);
				try {
					item.paint(gfx);
				} finally {
					setTopGroup(edgeGroup);
					applyEdgeLabelStyle(item, group);
				}
			}
		}
	}	

	/**
	 * Groups the text elements of each multi-line label of the edge
	 * and applies the label style to them.
	 */
	private void paintEdgeWithTextGroups(
			Graphics2D gfx,	EdgePath edge,
			boolean isEdge, Element edgeGroup) {
	    long mask = cipherKey ^ 0x77bb2a3b2f3dL;
	        
		if (isEdge) {
			super.drawEdgeOutline(gfx, edge);
		} else {
			super.drawEdge(gfx, edge);
		}
		final int itemCount = edge.labelCount();
		// Uses the same snapshot and line-counting walk as paintWithTextGroups, passing each
		// label's single text element or its line group to applyEdgeLabelStyle.
		NodeList nodes = edgeGroup.getElementsByTagName("text");
		Node[] textNodes = new Node[nodes.getLength()];
		for (int i = 0; i < textNodes.length; ++i) {
			textNodes[i] = nodes.item(i);
		}
		int index = 0;
		StringTokenizer st;
		for (int i = 0; i < itemCount; ++i) {
			EdgeLabel item = edge.getLabel(i);
			if (item.isVisible() && !"".equals(item.getText())) {
				st = new StringTokenizer(item.getText(), "\n\r");
				final int lineCount = st.countTokens();
				if (lineCount > 1) {
					Element group = createElement("g");
					Node parent = textNodes[index].getParentNode();
					parent.insertBefore(group, textNodes[index]);
					for (int k = 0; k < lineCount; ++k) {
						Element textNode = (Element)textNodes[index];
						parent.removeChild(textNode);
						group.appendChild(textNode);
						++index;
					}
					applyEdgeLabelStyle(item, group);
				} else {
					applyEdgeLabelStyle(item, (Element)textNodes[index]);
					++index;
				}
			}
		}
	}


    /**
     * Called with the finished node group after the top-level group has been restored; it is empty
     * here, so by default groups get no extra styling.
     */
    protected void applyNodeStyle(Node2 node, Element group) {
        //XXX style code for node goes here
    }
    protected void applyNodeLabelStyle(NodeLabel item, Element group) {
        //XXX style code for node labels goes here
    }
    
    
    protected void  applyEdgeStyle(Edge edge, Element group) {
        //XXX style code for edge goes here
    }
    protected void  applyEdgeLabelStyle(EdgeLabel item, Element group) {
        //XXX style code for edge labels goes here
    }
	
    /**
     * Empty by default; runs at the start of each paint and paintOverlay call.
     */
    protected void beforePaint() {
        //hook called before painting the view
    }
	
	
	/**
	 * Example: node index 7 gives y.node.7 and edge index 7 gives y.edge.7, so ids stay unique
	 * only while indices are unique within each kind.
	 */
	protected String nodeId(Node2 node) { 
	    long mask = cipherKey ^ 0x16ce48c0a715L;
		return new StringBuffer().
			append("y.node.").append(node.getIndex()).toString();
	}
	
	protected String  edgeId(Edge edge) { 
	    long mask = cipherKey ^ 0x9efb681b154L;
		return new StringBuffer().
			append("y.edge.").append(edge.getIndex()).toString();
	}


	/**
	 * @return Returns the groupMode.
	 */
	public byte getGroupMode() {
		return groupMode;
	}


	/**
	 * @param groupMode The groupMode to set.
	 */
	public void setGroupMode(byte groupMode) {
		// Any byte is accepted; values other than 1, 2 and 3 fall back to plain painting.
		this.groupMode = groupMode;
	}
}

/*==================================================================
  End Of File
 ==================================================================*/
