/*
 * Base painter for SVG export that sends all DOM work through the SvgFormat it is given: it
 * creates elements and CDATA in the format's document, reads and replaces the generator's current
 * top-level group, and registers definitions. The four draw overrides share one pattern: read the
 * graphics clip, clear it while the item paints if it fully contains the item's render bounds,
 * then put the original clip back. setFormat must be called before any other member, because every
 * helper dereferences the format.
 */
package app.svg.writer;

import app.table.NodeRealizer;
import app.table.DefaultGraphPainter;
import app.table.EdgePath;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SvgPainter extends DefaultGraphPainter {
	private SvgFormat format;
	

	public SvgPainter() {
		//nothing to do
	}

	
	public void setFormat(SvgFormat format) {
		this.format = format;
	}
	
	
	protected SvgFormat getFormat() {
		return format;
	}
	
	protected Document getDocument() {
		return getFormat().getDocument();
	}
	
	/**
	 * Paired with setTopGroup: SvgGroupPainter saves the value returned here, installs a child
	 * group, and restores the saved one after painting.
	 */
	protected Element getTopGroup() {
		return getFormat().getGenerator().getTopLevelGroup(false);
	}


	protected void setTopGroup(Element topGroup) {
		getFormat().getGenerator().setTopLevelGroup(topGroup);
	}


	protected Element createElement(String tagName) {
		return getDocument().createElement(tagName);
	}

	protected CDATASection createCdata(String text) {
		return getDocument().createCDATASection(text);
	}


	/**
	 * Moves preExistingElement from its parent into group, then appends group to that parent, so
	 * the element ends up one level deeper and the group sits after the parent's other children
	 * rather than at the element's old position; the element must already have a parent.
	 */
	protected void wrapInParent(Node group, Node preExistingElement) {
		Node topGroup = preExistingElement.getParentNode();
		topGroup.removeChild(preExistingElement);
		group.appendChild(preExistingElement);
		topGroup.appendChild(group);
	}


	/**
	 * The loop always takes the current first child, since each removal shifts the rest forward;
	 * this keeps the children in order, and afterwards group is the only child of topGroup.
	 */
	protected void adoptChildren(Node group, Node topGroup) {
		//move each child of the top level group into the group
		for(Node node; (node = topGroup.getFirstChild()) != null ;) {
			topGroup.removeChild(node);
			group.appendChild(node);
		}
		//adopt the group itself
		topGroup.appendChild(group);
	}

	protected void addDefinition(Element e) {
		getFormat().getGenerator().getDOMTreeManager().addOtherDef(e);
	}

	protected void writeNode(Node node, Writer w) throws IOException {
		getFormat().writeNode(node, w);
	}
	

	/* (non-Javadoc)
	 * @see app.table.DefaultGraphPainter#drawNode(java.awt.Graphics2D, app.table.NodeRealizer)
	 */
	public void drawNode(Graphics2D gfx, NodeRealizer item) {
	    //drop a clip that covers the whole item while painting it
	    Shape clip = gfx.getClip();
	    // Example: a clip of (0,0,500,500) is kept for an item whose expanded bounds are
	    // (-10,-10,120,70), but it is cleared while an item with bounds (50,50,100,40) paints; a
	    // null clip is left as it is.
	    if (clip != null && clip.contains(expandedBounds(item))) {
	        gfx.setClip(null);
	    }
	    item.paint(gfx);
	    // Restored in every case, including null, so the next item sees the caller's clip.
	    gfx.setClip(clip);
	}

	/* (non-Javadoc)
	 * @see app.table.DefaultGraphPainter#drawNodeOutline(java.awt.Graphics2D, app.table.NodeRealizer)
	 */
	public void drawNodeOutline(Graphics2D gfx, NodeRealizer item) {
	    //drop a clip that covers the whole item while painting it
	    Shape clip = gfx.getClip();
	    if (clip != null && clip.contains(expandedBounds(item))) {
	        gfx.setClip(null);
	    }
	    item.paintOutline(gfx);
	    gfx.setClip(clip);
	}      
	    

	
	/* (non-Javadoc)
	 * @see app.table.DefaultGraphPainter#drawEdge(java.awt.Graphics2D, app.table.EdgePath)
	 */
	public void drawEdge(Graphics2D gfx, EdgePath item) {
	    //drop a clip that covers the whole item while painting it
	    Shape clip = gfx.getClip();
	    // Uses boundsOf instead of expandedBounds, so no shadow margin is added for routes.
	    if (clip != null && clip.contains(boundsOf(item))) {
	        gfx.setClip(null);
	    }
	    item.paint(gfx);
	    gfx.setClip(clip);
	}

	/* (non-Javadoc)
	 * @see app.table.DefaultGraphPainter#drawEdgeOutline(java.awt.Graphics2D, app.table.EdgePath)
	 */
	public void drawEdgeOutline(Graphics2D gfx, EdgePath item) {
	    //drop a clip that covers the whole item while painting it
	    Shape clip = gfx.getClip();
	    if (clip != null && clip.contains(boundsOf(item))) {
	        gfx.setClip(null);
	    }
	    item.paintOutline(gfx);
	    gfx.setClip(clip);
	}


    /**
     * @return Returns the item's render bounds. This bounds includes
     * an additional 10 pixel margin in case the item is shadowed.   
     */
    private static Rectangle2D expandedBounds(NodeRealizer item) {
        // Example: shadowed bounds (20,30,100,50) become (10,20,120,70), 10 units larger on each
        // side; the same rectangle is then handed to addBoundsTo and returned.
        Rectangle2D.Double bounds = item.getBounds();
        if (item.isShadowed()) {
            bounds.setFrame(bounds.getX() - 10, bounds.getY() - 10, 
                    bounds.getWidth() + 20, bounds.getHeight() + 20);
        }
        item.addBoundsTo(bounds);
        return bounds;
    }


    /**
     * @return Returns the item's render bounds.
     */
    private static Rectangle2D boundsOf(EdgePath item) {
        // Starts as an empty rectangle with negative width and height, so the result is whatever
        // fillBounds writes into it.
        Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, -1, -1);
        item.expandBounds(bounds);
        return bounds;
    }
}

/*==================================================================
  End Of File
 ==================================================================*/
