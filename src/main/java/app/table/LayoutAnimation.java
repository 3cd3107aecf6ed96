/*
 * Morphs the graph shown in a viewport from its current geometry into a target layout, driven by a
 * progress value from 0 to 1. initAnimation records each node's start bounds, the edge end points
 * and the bend offsets. It matches each edge's bends against the target edge layout, inserting
 * bends or projecting spare ones, and it swaps port styles and label parameters for interpolating
 * ones. animate(value) blends start and target geometry. At value 1 or more it applies the final
 * layout, the label models and new port styles. restore puts back the scroll bar policies and
 * finishes the zoom sub-animation, so the order of calls is initAnimation, animate and then
 * restore.
 */
package app.table;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.ScrollPaneConstants;

import app.geom.AnchoredBox;
import app.geom.Offset;
import app.graph.Edge;
import app.graph.Node2;
import app.layout.BoundsCollector;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;

/**
 * An animation handler that morphs the current graph view into a new layout.
 */
final class LayoutAnimation implements app.anim.Animation {
	/**
	 * Taken from the view at construction. All per-node and per-edge arrays are indexed by cursor
	 * position over this graph, so its node and edge order must not change between initAnimation
	 * and animate.
	 */
	final Graph2D graph;
	/**
	 * Holds newLayout wrapped in a LayoutBinding tied to graph; every target box, edge layout and
	 * label layout lookup goes through it.
	 */
	final app.layout.LayoutModel layout;
	/**
	 * View center when the animation starts, blended toward anchorCenter while a focus node is
	 * set.
	 */
	Point2D startCenter;
	/**
	 * Start geometry per node in node cursor order; animate blends these with the target box of
	 * the same node.
	 */
	double[] startX;
	double[] startY;
	double[] startWidth;
	double[] startHeight;
	/**
	 * True only where the target width or height differs from the start, so animate resizes just
	 * those nodes and leaves the rest at their size.
	 */
	boolean[] resized;
	/**
	 * Total displacement per edge and bend from start to target. animate moves each bend by this
	 * times the change in value, so the moves add up to the full offset. Rows stay null for edges
	 * without a target layout.
	 */
	double[][] bendOffsetX;
	double[][] bendOffsetY;
	/**
	 * Per-edge map from one side's point index to the matched index on the other side, with -1 for
	 * no match; only needed while initAnimation builds the offsets.
	 */
	int[][] bendOrder;
	/**
	 * Edge end points as they were at initAnimation, blended per frame with the target end points
	 * through the port offsets.
	 */
	app.geom.Point[] sourcePoints;
	app.geom.Point[] targetPoints;
	/**
	 * World point the view travels to, either the center of the focus node's target box or the
	 * center of the adjusted layout bounds.
	 */
	Point2D anchorCenter;
	/**
	 * Value of the previous animate call, starting at 0, so bends can be moved by the difference.
	 */
	double progress;
	Node2 focusNode;
	GraphViewport view;
    boolean centerOnView;
    boolean autoHide;
	/**
	 * Vertical scroll bar policy of the view, saved on start and restored afterwards.
	 */
	int savedVerticalPolicy;
	/**
	 * Horizontal scroll bar policy of the view, saved on start and restored afterwards.
	 */
	int savedHorizontalPolicy;
	/**
	 * Also passed to the zoom sub-animation, so both run over the same span.
	 */
	long duration;
	private final LayoutTransformer transformer;

	/**
	 * Read by isAnimateEdgeLabels and set by setAnimateEdgeLabels; when false, edge label
	 * parameters are set to their target values at once instead of being interpolated.
	 */
	boolean animateEdgeLabels;
	/**
	 * Read by isAnimateNodeLabels and set by setAnimateNodeLabels; when false, node label
	 * parameters jump to their target values.
	 */
	boolean animateNodeLabels;

    /**
     * Zoom animation used when centering the view on the new layout.
     */
    private app.anim.Animation subAnimation;
	
	/**
	 * Insertion-ordered map from each touched PortBox to the style it had before, so the end of
	 * the animation can build a replacement from it.
	 */
	Map animators;
	
	/**
	 * Creates a new animation that morphs the given view to a new layout.
	 * @param view the view that displays the graph.
	 * @param newLayout this layout instance must hold the final layout situation.
	 * @param transformer used to adjust the bounds of the new layout.
	 */
	public LayoutAnimation(final GraphViewport view, app.layout.LayoutModel newLayout, LayoutTransformer transformer) {
	    this.transformer = transformer;
        this.graph = view.getGraph();
        this.view = view;
        // Wrapping ties target lookups to this graph's nodes and edges.
        this.layout = new LayoutBinding(this.graph, newLayout);
        // Default duration unless setDuration is called before initAnimation.
        this.duration = 300L;
        this.takeControl = true;
        this.animateEdgeLabels = true;
        this.animateNodeLabels = true;
	}
	
	// --------------------------------------------------------------------------------
	// --- configuration
	// --------------------------------------------------------------------------------

    private boolean takeControl;

    /**
     * Returns the take-control flag. The default is <code>true</code>.
     * @return the take-control flag.
     */
    public boolean isTakeControl() {
    	return takeControl;
    }
    
    /**
     * Sets the take-control flag.
     * @param take the new flag value.
     */
    public void setTakeControl(boolean take) {
    	takeControl = take;
    }
	
	/**
	 * Gets the total duration of this animation.
	 * @return the total duration of this animation.
	 */
	public long getDuration() {
		return duration;
	}
	
	/**
	 * Sets the total duration of this animation.
	 * @param duration the total duration of this animation.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	/**
	 * Sets the 'center node', i.e. the node the view follows during the animation.
	 * @param node the node to follow or <code>null</code> to turn off this feature.
	 */
	public void setFocusNode(Node2 node) {
		focusNode = node;
	}
	
	/**
	 * Gets whether view should be animated to show the whole layouted graph.
	 * @return whether to view should be animated to show the whole layouted graph.
	 */
	public boolean isCenterOnView() {
	    return centerOnView;
	}
	
    /**
     * Sets whether view should be animated to show the whole layouted graph.
     * @param value whether to view should be animated to show the whole layouted graph.
     */
	public void setCenterOnView(boolean value) {
	    centerOnView = value;
	}
	
	/**
	 * Returns whether edge labels are animated.
	 * @return whether edge labels are animated.
	 */
	boolean isAnimateEdgeLabels() {
		// initAnimation and animate test the returned flag to choose between interpolating edge
		// labels and setting their final parameters directly.
		return animateEdgeLabels;
	}
	
	/**
	 * Sets whether edge labels are animated.
	 * @param value whether edge labels are animated.
	 */
	void setAnimateEdgeLabels(boolean value) {
		animateEdgeLabels = value;
	}
    
    /**
     * Returns whether node labels are animated.
     * @return whether node labels are animated.
     */
    boolean isAnimateNodeLabels() {
        // initAnimation and animate test the returned flag to choose between interpolating node
        // labels and setting their final parameters directly.
        return animateNodeLabels;
    }
    
    /**
     * Sets whether node labels are animated.
     * @param value whether node labels are animated.
     */
    void setAnimateNodeLabels(boolean value) {
        animateNodeLabels = value;
    }
	
	// --------------------------------------------------------------------------------
	// --- api implementation
	// --------------------------------------------------------------------------------

	public void initAnimation() {
		// Captured before any scroll policy or zoom changes below, so it reflects the view the
		// user last saw.
		startCenter = view.getCenter();
		progress = 0;
		// The vertical policy goes to savedVerticalPolicy and the horizontal one to savedHorizontalPolicy; restore
		// passes them back in the same order.
		savedVerticalPolicy = view.getVerticalScrollBarPolicy();
		savedHorizontalPolicy = view.getHorizontalScrollBarPolicy();
		
		// cache label and node data
		final int nodeCount = graph.nodeCount();
		startX = new double[nodeCount];
		startY = new double[nodeCount];
		startWidth = new double[nodeCount];
		startHeight = new double[nodeCount];
		resized = new boolean[nodeCount];
		// Reused for every node, refilled with the realizer's current values so the label model
		// can be asked where a label sits now.
		BoundsCollector currentBounds = new BoundsCollector();
		// Receives the label parameter changes made with interpolators below.
		final InterpolatedLabelModel interpolatedModel = new InterpolatedLabelModel(null);
		boolean relocateLabels = !isAnimateNodeLabels();
		
		int index = 0;
		for(app.graph.NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            final Node2 node = nc.node();
            final NodeLayout nl = layout.getNodeLayout(nc.node());
            // current layout is base / targetLayout is final layout

            startX[index] = graph.getNodeX(node);
            startY[index] = graph.getNodeY(node);
            startWidth[index] = graph.getNodeWidth(node);
            startHeight[index] = graph.getNodeHeight(node);
            // Exact double comparison, e.g. start 30x30 and target 30x40 gives true, while
            // identical sizes leave the node unresized during animate.
            resized[index] = nl.getWidth() != startWidth[index] || nl.getHeight() != startHeight[index];
            // now for the labels...
            final app.layout.NodeLabelLayout[] lls = layout.getNodeLabelLayout(node);
            
            if (lls != null) {
            	// adapt label state
                final NodeRealizer nr = graph.getNodeRealizer(node);
                currentBounds.setMin(nr.getWidth(), nr.getHeight());
                currentBounds.setMax(nr.getX(), nr.getY());
            	
                // Only labels present on both sides are handled; surplus labels on either side
                // keep their parameters.
                for (int i = 0, n = Math.min(nr.labelCount(), lls.length); i<n; i++) {
                    NodeLabel label = nr.getLabel(i);
                    // Labels whose parameter already equals the target are left alone; two null
                    // parameters count as equal.
                    if(!equalsNullSafe(label.getModelParameter(), lls[i].getModelParameter())) {
                    	if(relocateLabels) {
                    		label.setModelParameter(lls[i].getModelParameter());
                    	} else {
	                        AnchoredBox a = label.bounds();
	                        // The label's own size is used as the offset in both anchor queries,
	                        // so the current and target anchors describe a label of the same size.
	                        Offset o = new Offset(a.getWidth(), a.getHeight());
	                        // interpolate only if the current model reproduces the current placement
		                    if (label.getLabelModel().getAnchor(o, currentBounds, label.getModelParameter()).equals(a)) {
		                        // Target anchor is computed against the node's target box nl, not
		                        // its current bounds.
		                        AnchoredBox a2 = lls[i].getLabelModel().getAnchor(o, nl, lls[i].getModelParameter());
		                        // The interpolator runs from the current anchor a to the target
		                        // anchor a2 and is driven each frame by animate.
		                        label.setLabelModel(interpolatedModel, new LabelInterpolator(a, a2));
		                    } else {
		                    	label.setModelParameter(lls[i].getModelParameter());
		                    }
                    	}
                    }
                } 
            }
            index++;
        }
		
		// cache edge data
		final int edgeCount = graph.edgeCount();
		bendOffsetX = new double[edgeCount][]; 
        bendOffsetY = new double[edgeCount][]; 
        bendOrder = new int[edgeCount][]; 
        sourcePoints = new app.geom.Point[edgeCount];
        targetPoints = new app.geom.Point[edgeCount];
        
        // Creates port styles that move from a start point to a target point; each port box gets
        // one when first met.
        final PortAnchorFactory anchorFactory = new PortAnchorFactory(null);
        
		// A null placeholder entry is put in here and taken out after the edge loop, so animate
		// never sees it.
		animators = new LinkedHashMap();
		animators.put(null, null);
		
		boolean moveLabels = !isAnimateEdgeLabels();
        
		// - the source and target connection points for each edge and the offsets of the bends
		index = 0;
		// Reused for every edge; computeBounds fills it for the current path.
		final Rectangle2D.Double dummyRect = new Rectangle2D.Double();
		for (app.graph.EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			final Edge edge = ec.edge();
			EdgePath edgePath = graph.getEdgeRealizer(edge);
            edgePath.expandBounds(dummyRect);
            
			int layoutBendCount = -1;
			EdgeLayout targetLayout = null;
				targetLayout = layout.getEdgeLayout(edge);
				// Such an edge keeps null bend rows and null end points and is not swapped or
				// matched.
				if (targetLayout == null) {	
					// edges without a target layout are skipped
					app.util.Log.debug("EdgeLayout is null! " + edge);
					index++;
					continue;
				}
				
				// Count of points in the target edge layout, compared with the path's bend count
				// to choose one of three matching strategies.
				layoutBendCount = targetLayout.pointCount();
			final int bendCount = edgePath.bendCount();
			
			// Start end points are stored before any bend insertion changes the path.
			sourcePoints[index] = edgePath.getSourcePoint();
			targetPoints[index] = edgePath.getTargetPoint();
			
			final Port source = Port.getSourcePort(edgePath);
			// A port box shared by several edges is swapped only once, so the first edge that
			// reaches it decides its start and target points.
			if(!animators.containsKey(source)) {
				animators.put(source, source.getStyle());
				source.setStyle(anchorFactory.create(sourcePoints[index], targetLayout.getSourcePoint()));
			}
			
			final Port target = Port.getTargetPort(edgePath);
			if(!animators.containsKey(target)) {
				animators.put(target, target.getStyle());
				target.setStyle(anchorFactory.create(targetPoints[index], targetLayout.getTargetPoint()));
			}
			
			// calculate animation for the bendpoints
			if (layoutBendCount > bendCount) {
				// the target layout has more bend points				
				bendOffsetX[index] = new double[layoutBendCount];
				bendOffsetY[index] = new double[layoutBendCount];
                bendOrder[index] = new int[layoutBendCount];
                Arrays.fill(bendOrder[index], -1);
                
				// Greedy forward matching: for path point j, findNearestPoint searches target
				// indices from just after the last match and leaves m-j-1 slots for the remaining
				// points. With m=2 and 4 target points, j=0 searches 0..2, and j=1 searches from
				// the first match plus one to 3.
				int layoutBendIndex = 0, bestIndex = -1;
				for (int j = 0, m = edgePath.pointCount(); j < m; j++, layoutBendIndex++) {
					layoutBendIndex = findNearestPoint(edgePath.getPoint(j), targetLayout, layoutBendIndex, m-j-1);
					// we found a fitting index for the current edgePath bend in targetLayout
					bendOrder[index][layoutBendIndex] = j; 
				}
				
                // place the missing bends between each pair of assigned bends
                for (int i = 0; i < bendOrder[index].length; i++) {
                	// Each matched slot closes a gap: placeBends fills target points between the
                	// previous match (bestIndex, -1 meaning the source side) and this one.
                	int next = bendOrder[index][i];
                    if(next > -1) {
                        placeBends(edgePath, targetLayout, index, bestIndex, i);
                    	bestIndex = i;
                    }
                }
                // Fills the trailing gap after the last match up to the target side, e.g. with
                // matches at 1 and 4 target points, points 2 and 3 are added here.
                placeBends(edgePath, targetLayout, index, bestIndex, layoutBendCount);
                
                // Bends and target points are paired by position along the path to get each bend's
                // total offset.
                int bbi = 0;
                for (BendCursor bc = edgePath.bends(); bc.ok(); bc.next(), bbi++) {
                    app.geom.Point targetPoint = targetLayout.getPoint(bbi);
                    bendOffsetX[index][bbi] = targetPoint.x - bc.bend().getX();
                    bendOffsetY[index][bbi] = targetPoint.y - bc.bend().getY();
                }
                // The mapping is no longer needed for this edge once the offsets are computed.
                bendOrder[index] = null;
			} else if (layoutBendCount < bendCount) {
				// the target layout has less bend points			
				bendOffsetX[index] = new double[bendCount];
				bendOffsetY[index] = new double[bendCount];
                bendOrder[index] = new int[bendCount];
                Arrays.fill(bendOrder[index], -1);
				
				// Reverse matching: each target point looks for the nearest path bend from bbi on,
				// leaving layoutBendCount-i-1 bends behind; matched bends get offsets straight to
				// their target point.
				int bbi = 0, bestIndex = -1;
				for (int i = 0; i < layoutBendCount; i++, bbi++) {
					app.geom.Point targetPoint = targetLayout.getPoint(i);
					bbi = findNearestPoint(targetPoint, edgePath, bbi, layoutBendCount-i-1);
					bendOrder[index][bbi] = i; 
					bendOffsetX[index][bbi] = targetPoint.getX() - edgePath.getBend(bbi).getX();
					bendOffsetY[index][bbi] = targetPoint.getY() - edgePath.getBend(bbi).getY();
				}
				
                // move the remaining bends between each pair of assigned bends
                for (int i = 0; i < bendOrder[index].length; i++) {
                	// Unmatched path bends between two matches get offsets onto the target
                	// polyline between the matched target points.
                	int next = bendOrder[index][i];
                    if(next > -1) {
                        placeBendsFromTarget(targetLayout, edgePath, index, bestIndex, i);
                    	bestIndex = i;
                    }
                }
                // Handles unmatched bends after the last match, bounded by the target end point.
                placeBendsFromTarget(targetLayout, edgePath, index, bestIndex, edgePath.pointCount());
			} else {
				// do the classical animation over bendcount
                bendOffsetX[index] = new double[bendCount];
                bendOffsetY[index] = new double[bendCount];
                int bbi = 0;
                for (BendCursor bc = edgePath.bends(); bc.ok(); bc.next(), bbi++) {
                    app.geom.Point targetPoint = targetLayout.getPoint(bbi);
                    bendOffsetX[index][bbi] = targetPoint.getX() - bc.bend().getX();
                    bendOffsetY[index][bbi] = targetPoint.getY() - bc.bend().getY();
                }
			}
			
			// -- fixing all labels
            app.layout.EdgeLabelLayout[] ls = layout.getEdgeLabelLayout(edge);
            // Same rule as for node labels: differing parameters are either set directly or
            // replaced by an interpolator.
            if (ls != null) {
                for (int i = 0, n = Math.min(edgePath.labelCount(), ls.length); i<n; i++) {
                    EdgeLabel label = edgePath.getLabel(i);
                    if(!equalsNullSafe(label.getModelParameter() ,ls[i].getModelParameter())) {
                    	if(moveLabels) {
                    		label.setModelParameter(ls[i].getModelParameter());
                    	} else {
	                        AnchoredBox a = label.bounds();
	                        // Target anchor uses the target edge layout plus the target boxes of
	                        // both end nodes, so the label ends where the final layout puts it.
	                        AnchoredBox a2 = ls[i].getLabelModel().getAnchor(new Offset(a.getWidth(), a.getHeight()), targetLayout, layout.getNodeLayout(edge.source()), layout.getNodeLayout(edge.target()), ls[i].getModelParameter());
	                        label.setLabelModel(interpolatedModel, new LabelInterpolator(a, a2));
                    	}
                    } 
                }
            } 
			index++;
		}
		// Drops the placeholder so every remaining key is a real PortBox with an animating style.
		animators.remove(null);
		
		// - focus point on the desired node
		if (focusNode != null) {
			// Anchor is the center of the node's target box, e.g. x 100 and width 40 give 120.
			NodeLayout nl = layout.getNodeLayout(focusNode);
			anchorCenter = new Point2D.Double(
			    nl.getX() + nl.getWidth() * 0.5,
			    nl.getY() +nl.getHeight() * 0.5
			);
        } else if(centerOnView) {
			// Scroll bar policies are switched before the viewport is updated, and restore
			// reinstates the saved ones.
			this.view.setScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	        this.view.updateView();
	
	        // Bounds of the target layout, passed through the transformer before their center is
	        // taken.
	        Rectangle targetRect = layout.getBoundingBox();
	        // Without a bounding box there is nothing to center on or zoom to.
	        if (targetRect == null) {
	        	return;
	        }
	        adjustBounds(this.graph, layout, targetRect);
        	anchorCenter = new Point2D.Double(
                targetRect.getX() + targetRect.getWidth() * 0.5,
                targetRect.getY() + targetRect.getHeight() * 0.5
        	);
        	// determine the zoom that fits the new layout, then restore the current view
        	final Rectangle currentRect = this.view.getVisibleWorldRect();
        	// The view is briefly fitted to the target bounds only to read the zoom that fits
        	// them, then fitted back and reset to startZoom, so nothing moves before the first
        	// frame.
        	double startZoom = this.view.getZoom();
            this.view.fitRectangle(targetRect);
            double endZoom = this.view.getZoom();
            this.view.fitRectangle(currentRect);
            this.view.setZoom(startZoom);
        	// The sub-animation zooms to endZoom while moving toward anchorCenter over the same
        	// duration.
        	subAnimation = new ToolCoordinator(view).createAnimation(endZoom, app.util.Targets.of(anchorCenter), duration);
        	// Initialised right away so its start state is the view just restored.
        	subAnimation.initAnimation();

        } else if (autoHide) {
			// Only the scroll bar policies change; the view is neither moved nor zoomed.
			view.setScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			view.updateView();
    	} else {
    		// Without a focus node, centering or auto-hide, the view jumps at once to fit the
    		// adjusted target bounds, and does nothing when the bounding box is null.
    		Rectangle targetRect = layout.getBoundingBox();
    		if(targetRect != null) {
    			adjustBounds(graph, layout, targetRect);
    			view.setScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    			view.updateView();
	    		view.fitRectangle(targetRect);
    		}
    	}
	}
	
    private static boolean equalsNullSafe( Object o1, Object o2 ) {
		// Null equals only null; otherwise o1.equals decides.
		return o1 == null ? o1 == o2 : o1.equals( o2 );
	}

	/**
	 * @param bend a point to match
	 * @param edgelayout the layout to search in
	 * @param firstIndex index of the lower bound
	 * @param secondIndex number of points that have to remain behind the result
	 * @return the index, for which edgelayout.getPoint(index) is nearest to the given point
	 */
	private int findNearestPoint(app.geom.Point bend, app.layout.EdgeLayout edgelayout,
			int firstIndex, int secondIndex) {
		// calculate distance starting behind last bend position
		int closestPosition = firstIndex;
		// Starts at the maximum so the first candidate always wins. The strict comparison keeps
		// the earlier index on ties, and an empty range returns firstIndex.
		double minDistanceSq = Double.MAX_VALUE;
		// The bound i + secondIndex < n keeps secondIndex points free after the result, e.g. n=5
		// and secondIndex=2 lets i reach 2 at most.
		for (int i = firstIndex, n = edgelayout.pointCount(); i + secondIndex < n; i++) {
			if (i >= n) {
				break;
			}
			app.geom.Point candidate = edgelayout.getPoint(i);
			double x = bend.getX() - candidate.getX();
			double y = bend.getY() - candidate.getY();
			double distSq = x*x + y*y;
			if(minDistanceSq > distSq) {
				minDistanceSq = distSq;
				closestPosition = i;
			}
		}
		return closestPosition;
	}

	/**
	 * Places bends on the edge path for all layout points between lastIndex and nextIndex.
	 * @param edgePath the current edge path.
	 * @param layout layout data for all bendpoints.
	 * @param edgeIndex index of the edge.
	 * @param lastIndex index of the layout point which was already assigned, or -1 for the source
	 * @param nextIndex index of the next assigned layout point
	 */
	private void placeBends(EdgePath edgePath, app.layout.EdgeLayout layout, int edgeIndex, int lastIndex, int nextIndex) {
		// Adjacent or equal indices leave no gap, e.g. lastIndex 1 and nextIndex 2 return at once.
		if(lastIndex >= nextIndex -1) {
			return;
		}
		
		app.geom.Point lastOriginalBend = null;
		// With no match before the gap, the lower anchor is the source point plus the source
		// realizer's center.
		if (-1 == lastIndex) {
			// region of start point (lower bound)
            NodeRealizer nr = edgePath.getSourceRealizer();
            app.geom.Point sourcePoint = edgePath.getSourcePoint();
			lastOriginalBend = new app.geom.Point(sourcePoint.getX() + nr.getCenterX(), sourcePoint.getY() + nr.getCenterY());
		} else {
			lastOriginalBend = edgePath.getPoint(bendOrder[edgeIndex][lastIndex]);
		}
		
		// region of end point (higher bound)
		app.geom.Point nextOriginalBend = null;
		// A gap running to the end of the target points is bounded by the target point plus the
		// target realizer's center.
		if (layout.pointCount() == nextIndex) {
            NodeRealizer nr = edgePath.getTargetRealizer();
            app.geom.Point targetPoint = edgePath.getTargetPoint();
			nextOriginalBend = new app.geom.Point(targetPoint.getX() + nr.getCenterX(), targetPoint.getY() + nr.getCenterY());
		} else {
			nextOriginalBend = edgePath.getPoint(bendOrder[edgeIndex][nextIndex]);
		}
		
		// Bends are appended in order when the path has no bends yet or the gap runs to the target
		// end; each comes from target point i interpolated between the two anchors, and a null
		// result stops further additions.
		if (edgePath.bendCount() == 0 || layout.pointCount() == nextIndex) {
			// we need to make bendpoints
			for (int i = lastIndex + 1; i < nextIndex; i++) {
				app.geom.Point bp = interpolateBetween(layout.getPoint(i),
						lastOriginalBend, nextOriginalBend);
				ControlPoint bend = edgePath.appendBend(bp.getX(), bp.getY());
				if (bend == null) {
					return;
				}
			}
		} else {
			// insert the new bends before the next already assigned bend
			ControlPoint nextOriginalBendPoint = edgePath.getBend(bendOrder[edgeIndex][nextIndex]);			
            int additionalBends = 0;
            for (int i = lastIndex + 1; i < nextIndex; i++, additionalBends++) {
                app.geom.Point bp = interpolateBetween(layout.getPoint(i),
                        lastOriginalBend, nextOriginalBend);
                ControlPoint bend = edgePath.addBend(bp.getX(), bp.getY(), nextOriginalBendPoint, 0);
                if (bend == null) {
                    break;
                }
            }
            // Inserting shifts path indices, so every recorded match at or after the next matched
            // bend moves up by the count, e.g. matches 2 and 3 become 4 and 5 after two inserts. A
            // failed insert leaves the loop before it is counted.
            if(additionalBends > 0) {
	            // move all following bends behind as much as are added
	            int aboveIndex = bendOrder[edgeIndex][nextIndex];
	            for (int i = 0; i < bendOrder[edgeIndex].length; i++) {
                    if(aboveIndex <= bendOrder[edgeIndex][i]) {
                        bendOrder[edgeIndex][i] += additionalBends;
                    }
                }
            }
		}
	}
	
	/**
	 * Mirror of placeBends for the fewer-target-points case: the existing path bends between two
	 * matched ones get offsets to points derived from the target layout, and no bends are added.
	 */
	private void placeBendsFromTarget(app.layout.EdgeLayout targetLayout, EdgePath path, int edgeIndex, int lastIndex, int nextIndex) {
		if(lastIndex >= nextIndex -1) {
			return;
		}
		
		app.geom.Point lastOriginalBend = null;
		if (-1 == lastIndex) {
			// Lower anchor without a match is the target source point plus the center of the
			// source node's target box from the field layout.
			NodeLayout nl = layout.getNodeLayout(path.getEdge().source());
			app.geom.Point sourcePoint = targetLayout.getSourcePoint();
			lastOriginalBend = new app.geom.Point(sourcePoint.getX() + nl.getX() + 0.5*nl.getWidth(), sourcePoint.getY() + nl.getY() + 0.5*nl.getHeight());
		} else {
			lastOriginalBend = targetLayout.getPoint(bendOrder[edgeIndex][lastIndex]);
		}
		
		app.geom.Point nextOriginalBend = null;
		if(path.pointCount() == nextIndex) {
			NodeLayout nl = layout.getNodeLayout(path.getEdge().target());
			app.geom.Point targetPoint = targetLayout.getTargetPoint();
			nextOriginalBend = new app.geom.Point(targetPoint.getX() + nl.getX() + 0.5*nl.getWidth(), targetPoint.getY() + nl.getY() + 0.5*nl.getHeight());
		} else {
			nextOriginalBend = targetLayout.getPoint(bendOrder[edgeIndex][nextIndex]);
		}
				
		// Each unmatched bend's own position is interpolated between the two target anchors, and
		// the offset to that point is stored under the bend's own index.
		for (int i = lastIndex + 1; i < nextIndex; i++) {
			ControlPoint bend = path.getBend(i);
			app.geom.Point target = interpolateAt(
					bend.getX(),
					bend.getY(),
					lastOriginalBend, nextOriginalBend);
			bendOffsetX[edgeIndex][i] = target.getX() - bend.getX();
			bendOffsetY[edgeIndex][i] = target.getY() - bend.getY();
		}
	}

	
	public void animate(double value) {
		// Positions are absolute blends: start 10, target 50 at value 0.25 give 0.75*10 + 0.25*50
		// = 20. diff feeds the incremental bend moves.
		double diff = value - progress, mirroredProgress = 1 - value;
		// Because progress starts at 0, the bend moves of all calls add up to offset times the
		// latest value.
		progress = value;
		
		if (value < 1) {
            boolean relocateLabels = !isAnimateNodeLabels();
            int index = 0;
            
			for(app.graph.NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
				
				Node2 node = nc.node(); 
				
				NodeLayout nl = layout.getNodeLayout(node);
                NodeRealizer nr = graph.getNodeRealizer(node);

				boolean resize = resized[index];

				// Unflagged nodes keep their size, only their location is blended.
				if(resize) nr.setSize(mirroredProgress * startWidth[index] + value * nl.getWidth(), mirroredProgress * startHeight[index] + value * nl.getHeight());
                nr.setLocation(mirroredProgress * startX[index] + value * nl.getX(), mirroredProgress * startY[index] + value * nl.getY());

                if (!relocateLabels) {
                    for (int i = 0, n = nr.labelCount(); i<n; i++) {
                        NodeLabel label = nr.getLabel(i);
                        // Only labels that initAnimation gave an interpolator are advanced; the
                        // others already hold their final parameter.
                        if(label.getModelParameter() instanceof LabelInterpolator) {
                            ((LabelInterpolator)label.getModelParameter()).interpolate(mirroredProgress, value);
                            label.update();
                        }
                    }
                }
                
            	index++;
			}
            
			boolean relocateEdgeLabels = !isAnimateEdgeLabels();
			
			index = 0;
			for (app.graph.EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
				
				final Edge edge = ec.edge();
				EdgeLayout edgelayout = layout.getEdgeLayout(edge);
				// Edges that initAnimation skipped for lack of a target layout stay as they are.
				if (edgelayout == null) {
					index++;
					continue;
				}

                EdgePath path = graph.getEdgeRealizer(edge);
                
                // move path source/target
                app.geom.Point targetPoint = edgelayout.getSourcePoint();
                app.geom.Point startPoint = this.sourcePoints[index];
                // Port offsets are blended absolutely from the stored start point to the target
                // source point, and likewise below for the target end.
                path.getSourcePort().setOffsets(mirroredProgress * startPoint.getX() + value * targetPoint.getX(), mirroredProgress * startPoint.getY() + value * targetPoint.getY());
                targetPoint = edgelayout.getTargetPoint();
                startPoint = this.targetPoints[index];
                path.getTargetPort().setOffsets(mirroredProgress * startPoint.getX() + value * targetPoint.getX(), mirroredProgress * startPoint.getY() + value * targetPoint.getY());
                
                int bbi = 0;
                for(BendCursor bc = path.bends(); bc.ok(); bc.next(), bbi++) {
                    // Bend rows were built for this same path, so bbi stays within the offsets
                    // computed for its bends.
                    bc.bend().moveBy(diff * this.bendOffsetX[index][bbi], diff * this.bendOffsetY[index][bbi]);
                }
                if (!relocateEdgeLabels) {
                    for (int i = 0, n = path.labelCount(); i<n; i++) {
                        EdgeLabel label = path.getLabel(i);
                        if(label.getModelParameter() instanceof LabelInterpolator) {
                            ((LabelInterpolator)label.getModelParameter()).interpolate(mirroredProgress, value);
                            label.update();
                        }
                    }
                }
                
            	index++;
			}
            
            
            // Every swapped port box carries a PortAnimation style at this point, so the cast
            // holds until the final frame.
            for(Iterator it = animators.keySet().iterator(); it.hasNext() ; ) {
            	Port box = (Port) it.next();
            	((PortAnimation)box.getStyle()).interpolate(mirroredProgress, value);
            }
		} else {
	        // On the final frame the target label models and parameters are set on every label
	        // present on both sides.
	        if (isAnimateNodeLabels()) { 
	            // apply the final label layouts of the nodes
	            for (app.graph.NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {                
	                app.layout.NodeLabelLayout[] lls = layout.getNodeLabelLayout(nc.node());
	                if (lls != null) {
	                    NodeRealizer nr = graph.getNodeRealizer(nc.node());
	                    for (int i = 0, n = Math.min(nr.labelCount(), lls.length); i<n; i++) {
	                        nr.getLabel(i).setLabelModel(lls[i].getLabelModel(), lls[i].getModelParameter());
	                    }
	                }
	            }
	        }
	        
	    	if (isAnimateEdgeLabels()) {
	    		// apply the final label layouts of the edges
	    		for (app.graph.EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
	    			app.layout.EdgeLabelLayout[] ls = layout.getEdgeLabelLayout(ec.edge());
	                if(ls != null) {
	                	EdgePath edgePath = graph.getEdgeRealizer( ec.edge());
	                    for (int i = 0, n = Math.min(edgePath.labelCount(), ls.length); i<n; i++) {
	                        EdgeLabel label = edgePath.getLabel(i);
	                        label.setLabelModel(ls[i].getLabelModel(), ls[i].getModelParameter()); 
	                    }
	                }
	            }
	    	}
			
			// The full target layout is handed to LayoutUtil.apply for the final geometry, after
			// the label models are set.
			app.layout.LayoutUtil.apply(graph, layout);
			
			// Each port box is finished at 1, then gets a fresh style from the factory of its
			// saved original style, which must be a StyleInterpolator for the cast.
			if(!animators.isEmpty()) {
				for(Iterator it = animators.entrySet().iterator(); it.hasNext() ; ) {
					Map.Entry entry = (Map.Entry) it.next();
	            	Port pb = (Port) entry.getKey();
					((PortAnimation)pb.getStyle()).interpolate(0d, 1d);
					pb.setStyle(((StyleInterpolator) entry.getValue()).getStyleFactory().createStyle(pb.getOwner(), pb.getEdgePath()));
				}
			}
		}
		
		// - zooming / scrolling to the desired node
		if (focusNode != null) {
			// The view center follows the same blend as the nodes, ending on the focus node's
			// target center.
			view.setCenter(
	             mirroredProgress * startCenter.getX() + value * anchorCenter.getX(),
	             mirroredProgress * startCenter.getY() + value * anchorCenter.getY()
			);
        } else if(centerOnView && subAnimation != null) {
        	// The zoom sub-animation receives the same value, so both reach their end together.
        	subAnimation.animate(value);
        }
	}
	
    /**
     * Restores the view settings saved when the animation started.
     */
	public void restore() {
        // Releasing the map also ends any use of the port animation styles from here.
        animators = null;
        if(subAnimation != null) {
        	// The sub-animation is restored before the view rebuilds its world rectangle and
        	// scroll bars.
        	subAnimation.restore();
        }
        view.revalidate();
		// Brings back the policies captured in initAnimation, vertical first as they were saved.
		view.setScrollBarPolicy(savedVerticalPolicy, savedHorizontalPolicy);
        view.updateView();
	}
	
	// --------------------------------------------------------------------------------
	// --- helper
	// --------------------------------------------------------------------------------

	/**
	 * Lets the transformer adjust the given bounds to the graph and its layout.
	 * @param layoutGraph the graph to process.
	 * @param layoutModel the graph's layout.
	 * @param bounds the bounds to adjust.
	 * @return the result of the transformer.
	 */
	Rectangle2D adjustBounds(app.layout.LayoutGraph layoutGraph, app.layout.LayoutModel layoutModel, Rectangle2D bounds) {
		// Used on the target bounds before centering or fitting the view.
		return transformer.adjustBounds(layoutGraph, layoutModel, bounds);
	}
	
	/**
	 * Interpolates the given point between the two given points.
	 * @param point the location to look up between the points.
	 * @param start the first point.
	 * @param end the second point.
	 * @return a new point on the resulting line segment.
	 */
	private static app.geom.Point interpolateBetween(app.geom.Point point, app.geom.Point start, app.geom.Point end) {
		// The result depends on app.geom.Interpolator, given point as the location and start and
		// end as the segment.
		return app.geom.Interpolator.interpolate(point.getX(), point.getY(), start.getX(), start.getY(), end.getX(), end.getY());
	}
	
	/**
	 * Interpolates the given location between the two given points.
	 * @param cx x of the location.
	 * @param cy y of the location.
	 * @param start the first point.
	 * @param end the second point.
	 * @return a new point on the resulting line segment.
	 */
	private static app.geom.Point interpolateAt(double cx, double cy, app.geom.Point start, app.geom.Point end) {
		// Same as interpolateBetween but takes the location as raw coordinates, as needed for
		// existing path bends.
		return app.geom.Interpolator.interpolate(cx, cy, start.getX(), start.getY(), end.getX(), end.getY());
	}
	
	
	// --------------------------------------------------------------------------------
	// --- implementation details
	// --------------------------------------------------------------------------------

	/**
	 * Returns whether the view only hides its scroll bars instead of moving to the new layout.
	 * @return the auto-hide flag.
	 */
	public boolean isAutoHide() {
		// When true and neither a focus node nor centering is set, initAnimation only switches the
		// scroll bar policies.
		return autoHide;
	}

	/**
	 * Sets whether the view only hides its scroll bars instead of moving to the new layout.
	 * @param value the auto-hide flag.
	 */
	public void setAutoHide(boolean value) {
		autoHide = value;
	}
    
}
