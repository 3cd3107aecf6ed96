/*
 * Keeps a graph in which every node and edge owns a realizer object holding its geometry, labels,
 * ports, bends and selection flag, and routes nearly every query and update through that realizer.
 * New nodes and edges get a fresh copy of a per-graph default realizer, so no two elements share
 * one. Selection state lives on realizers, labels, bends and ports; bulk selection changes are
 * bracketed by firePreEvent and firePostEvent so listeners can batch them. Changes are reported on
 * separate channels: structure events on creation, a CursorVisitor handler for node or edge
 * changes, selection listeners, and graph listeners for property replacement. A list of
 * interaction modes with an optional active one is also kept.
 */
package app.table;

import app.core.CopyFactory;
import app.geom.AnchoredBox;
import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.BaseGraph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.base.ItemCursor;
import app.base.ItemList;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.LabelLayoutFactory;
import app.layout.LayoutGraph;
import app.layout.NodeLabelLayout;
import app.layout.NodeLayout;
import app.hierarchy.view.HierarchyManager;
import java.awt.Rectangle;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public class Graph2D extends LayoutGraph {
	/**
	 * Bit flags for restoreEdgeState, combined with OR; for example BENDS | LABELS is 6, which
	 * restores bends and labels while ports are cleared, and ALL is -1 so every bit test passes.
	 */
	public static final int NONE = 0;
	public static final int BENDS = 2;
	public static final int LABELS = 4;
	public static final int PORTS = 16;
	public static final int STYLES = 32;
	public static final int ALL = -1;

	/**
	 * Template that createNode copies; setDefaultNodeRealizer stores the given object itself, so
	 * later changes to it affect every node created afterwards.
	 */
	private NodeRealizer defaultNodeRealizer;
	private EdgePath defaultEdgeRealizer;
	/**
	 * Interaction modes in insertion order; when activeMode is null the first entry serves as the
	 * active one.
	 */
	private ItemList modes;
	private ItemList objectListeners;
	private GraphMode activeMode;
	private URL url;
	private HierarchyManager hierarchyManager;
	private CursorVisitor eventHandler;
	/**
	 * Selection and graph listeners; the fire methods copy these lists into arrays before
	 * dispatch, so a listener may add or remove listeners while being notified.
	 */
	private ArrayList selectionListeners;
	private ArrayList graphListeners;
	private static final long seed = BitWord.of( 8182053779045448588L, 8479116083621076923L, null ).mix( 197977270034447L );

	protected CopyFactory createCopyFactory() {
		return new DefaultCopyFactory();
	}

	protected LabelLayoutFactory createLabelLayoutFactory() {
		return new LabelFactory( this, null );
	}

	public Graph2D() {
		initialize( new DefaultNodeRealizer(), new DefaultEdgePath() );
	}

	/**
	 * Copies this graph's nodes together with its structure through the two-argument constructor.
	 */
	public Graph2D( Graph2D that ) {
		this( that, that.nodes() );
	}

	/**
	 * The superclass copies the structure for the given cursor, while the default realizers are
	 * copied so the two graphs never share templates; modes, listeners, URL, edit mode and event
	 * handler are not carried over and start empty or null.
	 */
	public Graph2D( Graph2D prototype, ItemCursor dataProvider ) {
		super( prototype, dataProvider );
		initialize( prototype.defaultNodeRealizer.createCopy(), prototype.defaultEdgeRealizer.createCopy() );
	}

	/**
	 * Every constructor must reach this method, because the add, remove and fire methods assume
	 * the four lists exist and would throw NullPointerException on null.
	 */
	private void initialize( NodeRealizer nodeRealizer, EdgePath edgeRealizer ) {
		defaultNodeRealizer = nodeRealizer;
		defaultEdgeRealizer = edgeRealizer;
		modes = new ItemList();
		objectListeners = new ItemList();
		selectionListeners = new ArrayList();
		graphListeners = new ArrayList();
	}

	public BaseGraph createCopy() {
		return new Graph2D( this );
	}

	public BaseGraph createEmpty() {
		return new Graph2D();
	}

	/**
	 * After the superclass rewires the endpoints, the edge's realizer is refreshed so it reflects
	 * the new source and target; edges without a realizer are skipped.
	 */
	public void reconnectEdge( Edge edge, Node2 newSource, Edge sourcePort, int sourceDissolveType, Node2 newTarget, Edge targetPort, int targetDissolveType ) {
		super.reconnectEdge( edge, newSource, sourcePort, sourceDissolveType, newTarget, targetPort, targetDissolveType );
		EdgePath rz = getEdgeRealizer( edge );
		if( rz != null ) {
			rz.refresh();
		}
	}

	/**
	 * Same as reconnectEdge, but for the plain endpoint change without ports or dissolve types.
	 */
	public void reconnectEdgeSimple( Edge edge, Node2 newSource, Node2 newTarget ) {
		super.reconnectEdgeSimple( edge, newSource, newTarget );
		EdgePath rz = getEdgeRealizer( edge );
		if( rz != null ) {
			rz.refresh();
		}
	}

	// Resets the edge's realizer and restores the parts selected by the given flags.
	public void restoreEdgeState( Edge edge, int properties ) {
		// Everything that should survive is read out before reset(edge) and written back
		// afterwards; the same edgePath reference is used on both sides of the reset.
		final boolean b = NodeRealizer.loopGuard;
		final boolean keepBends = ( properties & BENDS ) == BENDS;
		final boolean keepPorts = ( properties & PORTS ) == PORTS;
		final boolean keepStyles = ( properties & STYLES ) == STYLES;
		final boolean keepLabels = ( properties & LABELS ) == LABELS;
		final EdgePath edgePath = getEdgeRealizer( edge );
		// Labels are saved as placements and converted back to parameters after the reset, so each
		// label keeps its position under the reset geometry; the array is only allocated when
		// there are labels, and the restore loop below then runs zero times.
		final int n = keepLabels ? edgePath.labelCount() : 0;
		AnchoredBox[] labels = n > 0 ? new AnchoredBox[ n ] : null;
		for( int i = 0; i < n; ++i ) {
			if( b ) break;
			labels[ i ] = edgePath.getLabel( i ).bounds();
		}
		// Ports and end points are read unconditionally, but only written back when PORTS or BENDS
		// is set.
		final Port srcPort = Port.getSourcePort( edgePath );
		final Port tgtPort = Port.getTargetPort( edgePath );
		final Point src = edgePath.getSourcePoint();
		final Point tgt = edgePath.getTargetPoint();
		final int m = keepBends ? edgePath.bendCount() : 0;
		// With BENDS set but no bends, this is a zero-length array, and the restore step below
		// then leaves the bend list alone while still restoring the end points.
		ControlPoint[] bends = keepBends ? new ControlPoint[ m ] : null;
		for( int j = 0; j < m; ++j ) {
			if( b ) break;
			bends[ j ] = edgePath.getBend( j );
		}
		final PathState srcState = edgePath.getSourceState();
		final PathState tgtState = edgePath.getTargetState();
		reset( edge );
		// Source and target states are restored only with STYLES; for example properties = LABELS
		// | PORTS (20) keeps labels and ports but leaves the states as reset produced them.
		if( keepStyles ) {
			edgePath.setSourceState( srcState );
			edgePath.setTargetState( tgtState );
		}
		if( keepBends ) {
			if( bends.length > 0 ) {
				edgePath.clearBends();
				// The first saved bend is inserted with no reference bend, and each later one is
				// anchored to the one before it, which rebuilds the original sequence.
				edgePath.insertBend( bends[ 0 ], null, 1 );
				for( int j = 1; j < bends.length; ++j ) {
					if( b ) break;
					edgePath.insertBend( bends[ j ], bends[ j - 1 ], 1 );
				}
			}
			edgePath.setSourcePoint( src );
			edgePath.setTargetPoint( tgt );
		}
		// Without PORTS both ports are cleared explicitly, so the edge ends up with no ports even
		// if reset left some.
		if( keepPorts ) {
			Port.setSourcePort( srcPort, edgePath );
			Port.setTargetPort( tgtPort, edgePath );
			if( b ) {
				Port.setTargetPort( null, edgePath );
				Port.setSourcePort( null, edgePath );
			}
		} else {
			Port.setTargetPort( null, edgePath );
			Port.setSourcePort( null, edgePath );
		}
		for( int i = 0; i < n; ++i ) {
			if( b ) break;
			EdgeLabel lb = edgePath.getLabel( i );
			lb.setModelParameter( lb.placementFor( labels[ i ] ) );
		}
	}

	public void setHierarchyManager( final HierarchyManager hierarchyManager ) {
		this.hierarchyManager = hierarchyManager;
	}

	public HierarchyManager getHierarchyManager() {
		return hierarchyManager;
	}

	/**
	 * All createEdge overloads end in the seven-argument form; those without a realizer argument
	 * pass a fresh copy of the default so edges never share a realizer.
	 */
	public Edge createEdge( Node2 src, Node2 tgt ) {
		return createEdge( src, tgt, defaultEdgeRealizer.createCopy() );
	}

	public Edge createEdge( Node2 src, Node2 tgt, EdgePath edgeRealizer ) {
		return createEdge( src, null, tgt, null, 0, 0, edgeRealizer );
	}

	public Edge createEdge( Node2 src, Edge sourcePort, Node2 tgt, Edge targetPort, int sourceIndex, int targetIndex ) {
		return createEdge( src, sourcePort, tgt, targetPort, sourceIndex, targetIndex, defaultEdgeRealizer.createCopy() );
	}

	public Edge createEdge( Node2 src, Edge sourcePort, Node2 tgt, Edge targetPort, int sourceIndex, int targetIndex, EdgePath edgeRealizer ) {
		// The event is built only when listeners exist; edges use event code 1 here while
		// createNode uses 0.
		final EdgeImpl edge = new EdgeImpl( this, src, sourcePort, tgt, targetPort, sourceIndex, targetIndex, edgeRealizer );
		if( hasListeners() ) {
			fireGraphEvent( new app.graph.GraphEvent( this, ( byte ) 1, edge ) );
		}
		return edge;
	}

	public Node2 createNode() {
		return createNode( defaultNodeRealizer.createCopy() );
	}

	public Node2 createNode( double x, double y ) {
		NodeRealizer realizer = defaultNodeRealizer.createCopy();
		realizer.setCenter( x, y );
		return createNode( realizer );
	}

	/**
	 * Creates a node centered at (x, y) whose realizer label carries the given text.
	 */
	public Node2 createNode( double x, double y, String label ) {
		NodeRealizer realizer = defaultNodeRealizer.createCopy();
		realizer.setCenter( x, y );
		realizer.setLabelText( label );
		return createNode( realizer );
	}

	public Node2 createNode( double x, double y, double width, double height, String label ) {
		NodeRealizer realizer = defaultNodeRealizer.createCopy();
		// Size is set before the center so that the center is applied to the final size rather
		// than to the default one.
		realizer.setSize( width, height );
		realizer.setCenter( x, y );
		realizer.setLabelText( label );
		return createNode( realizer );
	}

	public Node2 createNode( final NodeRealizer nodeRealizer ) {
		final NodeImpl node = new NodeImpl( this, nodeRealizer );
		if( hasListeners() ) {
			fireGraphEvent( new app.graph.GraphEvent( this, ( byte ) 0, node ) );
		}
		return node;
	}

	/**
	 * The box starts with width and height -1, marking it empty; with no nodes or edges it is
	 * returned in that state, and each realizer then widens it through unionBounds.
	 */
	public Rectangle getBoundingBox() {
		final boolean b = NodeRealizer.loopGuard;
		Rectangle box = new Rectangle( 0, 0, -1, -1 );
		for( NodeCursor nc = nodes(); nc.ok(); nc.next() ) {
			if( b ) break;
			Node2 node = nc.node();
			getNodeRealizer( node ).unionBounds( box );
		}
		for( EdgeCursor ec = edges(); ec.ok(); ec.next() ) {
			if( b ) break;
			Edge edge = ec.edge();
			getEdgeRealizer( edge ).unionBounds( box );
		}
		return box;
	}

	/**
	 * Nodes filter by type inside their realizer's unionBounds, while edges are filtered here by
	 * comparing getType with the given type.
	 */
	public Rectangle getBoundingBoxOfType( byte type ) {
		final boolean b = NodeRealizer.loopGuard;
		final Rectangle box = new Rectangle( 0, 0, -1, -1 );
		for( NodeCursor nc = nodes(); nc.ok(); nc.next() ) {
			if( b ) break;
			Node2 node = nc.node();
			getNodeRealizer( node ).unionBounds( box, type );
		}
		for( EdgeCursor ec = edges(); ec.ok(); ec.next() ) {
			if( b ) break;
			Edge edge = ec.edge();
			EdgePath edgeRealizer = getEdgeRealizer( edge );
			if( edgeRealizer.getType() == type ) {
				edgeRealizer.unionBounds( box );
			}
		}
		return box;
	}

	/**
	 * Sets the same type on every node and edge realizer.
	 */
	public void setRealizerType( final byte type ) {
		final boolean b = NodeRealizer.loopGuard;
		for( NodeCursor nc = nodes(); nc.ok(); nc.next() ) {
			if( b ) break;
			Node2 node = nc.node();
			getNodeRealizer( node ).setType( type );
		}
		for( EdgeCursor ec = edges(); ec.ok(); ec.next() ) {
			if( b ) break;
			Edge edge = ec.edge();
			getEdgeRealizer( edge ).setType( type );
		}
	}

	/**
	 * Moves the whole drawing so its bounding box's top-left corner lands on (x, y); for example a
	 * box at (10, 20) and a target of (100, 50) shift every node and bend by (90, 30).
	 */
	public Rectangle setLocation( double x, double y ) {
		Rectangle cdb = getBoundingBox();
		double cx = x - cdb.getX();
		double cy = y - cdb.getY();
		translateNodes( nodes(), cx, cy );
		translateBends( getBendCursor(), cx, cy );
		// The returned rectangle is the pre-move box relocated to the target, with the int casts
		// truncating fractions, so x = 100.7 gives 100.
		cdb.setLocation( ( int ) x, ( int ) y );
		return cdb;
	}

	/**
	 * Returns a new cursor over the bends of every edge on each call.
	 */
	public BendCursor getBendCursor() {
		return new ControlPointCursor( this );
	}

	public void setDefaultNodeRealizer( NodeRealizer pDefaultNodeRealizer ) {
		defaultNodeRealizer = pDefaultNodeRealizer;
	}

	public void setDefaultEdgeRealizer( EdgePath pDefaultEdgeRealizer ) {
		defaultEdgeRealizer = pDefaultEdgeRealizer;
	}

	public NodeRealizer getDefaultNodeRealizer() {
		return defaultNodeRealizer;
	}

	public EdgePath getDefaultEdgeRealizer() {
		return defaultEdgeRealizer;
	}

	/**
	 * The cast fails with ClassCastException for nodes not built as NodeImpl, as createNode does;
	 * getEdgeRealizer relies on EdgeImpl the same way.
	 */
	public NodeRealizer getNodeRealizer( Node2 node ) {
		return ( ( NodeImpl ) node ).realizer;
	}

	public EdgePath getEdgeRealizer( Edge edge ) {
		return ( ( EdgeImpl ) edge ).realizer;
	}

	/**
	 * Binds the new realizer to the node before storing it, then reports the old and new realizer
	 * to graph listeners under the property "realizer"; the old realizer is not unbound here.
	 */
	public void setNodeRealizer( Node2 node, NodeRealizer nodeRealizer ) {
		final long bfsd = seed ^ 0x5b7a2664a5f7L;
		final NodeRealizer before = ( ( NodeImpl ) node ).realizer;
		nodeRealizer.setNode( node );
		( ( NodeImpl ) node ).realizer = nodeRealizer;
		fireGraphChanged( node, "realizer", before, nodeRealizer );
	}

	/**
	 * Edge counterpart of setNodeRealizer, reporting under the same "realizer" property.
	 */
	public void setEdgeRealizer( Edge edge, EdgePath edgeRealizer ) {
		final long bfsd = seed ^ 0x5ed86b0d4b6cL;
		final EdgePath before = ( ( EdgeImpl ) edge ).realizer;
		edgeRealizer.setEdge( edge );
		( ( EdgeImpl ) edge ).realizer = edgeRealizer;
		fireGraphChanged( edge, "realizer", before, edgeRealizer );
	}

	public NodeLayout getNodeLayout( Node2 node ) {
		return getNodeRealizer( node );
	}

	public EdgeLayout getEdgeLayout( Edge edge ) {
		return getEdgeRealizer( edge );
	}

	/**
	 * Returns an array sized by labelCount in the realizer's label order.
	 */
	public NodeLabelLayout[] getNodeLabelLayout( Node2 node ) {
		final boolean b = NodeRealizer.loopGuard;
		NodeRealizer realizer = getNodeRealizer( node );
		final int n = realizer.labelCount();
		final NodeLabelLayout[] arr = new NodeLabelLayout[ n ];
		for( int i = 0; i < n; ++i ) {
			if( b ) break;
			arr[ i ] = realizer.getLabel( i );
		}
		return arr;
	}

	public EdgeLabelLayout[] getEdgeLabelLayout( Edge edge ) {
		final boolean b = NodeRealizer.loopGuard;
		EdgePath realizer = getEdgeRealizer( edge );
		final int n = realizer.labelCount();
		final EdgeLabelLayout[] arr = new EdgeLabelLayout[ n ];
		for( int i = 0; i < n; ++i ) {
			if( b ) break;
			arr[ i ] = realizer.getLabel( i );
		}
		return arr;
	}

	public Node2 getNodeOfLabel( NodeLabelLayout label ) {
		return ( ( NodeLabel ) label ).getNode();
	}

	public Edge getEdgeOfLabel( EdgeLabelLayout label ) {
		return ( ( EdgeLabel ) label ).getEdge();
	}

	/**
	 * Returns false as soon as anything at all is selected, whether a node, node label, port,
	 * edge, bend or edge label, and true only when the scan finds nothing selected.
	 */
	public boolean isSelectionEmpty() {
		final boolean b = NodeRealizer.loopGuard;
		for( NodeCursor nc = nodes(); nc.ok(); nc.next() ) {
			if( b ) break;
			final Node2 node = nc.node();
			if( isNodeSelected( node ) ) {
				return false;
			}
			NodeRealizer realizer = getNodeRealizer( node );
			boolean containsSelectedLabels;
			if( realizer.labelCount() > 0 ) {
				containsSelectedLabels = false;
				for( int i = 0; i < realizer.labelCount(); ++i ) {
					if( b ) break;
					if( containsSelectedLabels = isSelected( realizer.getLabel( i ) ) ) {
						break;
					}
				}
			} else {
				containsSelectedLabels = false;
			}
			if( containsSelectedLabels ) {
				return false;
			}
			if( realizer.portCount() > 0 ) {
				Iterator portIt = realizer.ports();
				boolean containsSelectedPorts;
				// The condition is tested before each step and the update both advances the
				// iterator and tests that port, so the loop stops right after the first selected
				// port.
				for( containsSelectedPorts = false; portIt.hasNext() && !containsSelectedPorts; containsSelectedPorts = isPortSelected( ( Port ) portIt.next() ) ) {
					if( b ) break;
				}
				if( containsSelectedPorts ) {
					return false;
				}
			}
		}
		for( EdgeCursor ec = edges(); ec.ok(); ec.next() ) {
			if( b ) break;
			final Edge edge = ec.edge();
			if( isEdgeSelected( edge ) ) {
				return false;
			}
			EdgePath rz = getEdgeRealizer( edge );
			boolean containsSelectedBends;
			// In the edge pass this flag tracks selected bends, not labels; labels are checked in
			// the loop below.
			if( rz.bendCount() > 0 ) {
				containsSelectedBends = false;
				for( BendCursor bc = rz.bends(); bc.ok(); bc.next() ) {
					if( b ) break;
					if( containsSelectedBends = isBendSelected( bc.bend() ) ) {
						break;
					}
				}
			} else {
				containsSelectedBends = false;
			}
			if( containsSelectedBends ) {
				return false;
			}
			if( rz.labelCount() <= 0 ) {
				continue;
			}
			for( int i = 0; i < rz.labelCount(); ++i ) {
				if( b ) break;
				if( isSelected( rz.getLabel( i ) ) ) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Counts only selected nodes and bends; for example one selected node plus any number of
	 * selected edges or labels still gives 1 and returns true.
	 */
	public boolean isSingleSelection() {
		return getSelectedNodes().size() + getSelectedBendCursor().size() == 1;
	}

	/**
	 * Collects matches into a new list, so the returned cursor stays valid while the graph's
	 * selection or structure changes.
	 */
	public NodeCursor getSelectedNodes() {
		final boolean b = NodeRealizer.loopGuard;
		NodeList ln = new NodeList();
		for( NodeCursor nc = nodes(); nc.ok(); nc.next() ) {
			if( b ) break;
			final Node2 node = nc.node();
			if( isNodeSelected( node ) ) {
				ln.append( node );
			}
		}
		return ln.nodes();
	}

	public EdgeCursor getSelectedEdges() {
		final boolean b = NodeRealizer.loopGuard;
		EdgeList le = new EdgeList();
		for( EdgeCursor ec = edges(); ec.ok(); ec.next() ) {
			if( b ) break;
			final Edge edge = ec.edge();
			if( isEdgeSelected( edge ) ) {
				le.append( edge );
			}
		}
		return le.edges();
	}

	/**
	 * Edge labels are collected before node labels, and the cursor returns them in that order.
	 */
	public ItemCursor getSelectedLabels() {
		final boolean b = NodeRealizer.loopGuard;
		final ItemList lst = new ItemList();
		for( EdgeCursor ec = edges(); ec.ok(); ec.next() ) {
			if( b ) break;
			final Edge edge = ec.edge();
			final EdgePath realizer = getEdgeRealizer( edge );
			if( realizer.labelCount() > 0 ) {
				for( int i = 0; i < realizer.labelCount(); ++i ) {
					if( b ) break;
					EdgeLabel label = realizer.getLabel( i );
					if( isSelected( label ) ) {
						lst.add( label );
					}
				}
			}
		}
		for( NodeCursor nc = nodes(); nc.ok(); nc.next() ) {
			if( b ) break;
			final Node2 node = nc.node();
			final NodeRealizer realizer = getNodeRealizer( node );
			if( realizer.labelCount() > 0 ) {
				for( int i = 0; i < realizer.labelCount(); ++i ) {
					if( b ) break;
					NodeLabel label = realizer.getLabel( i );
					if( isSelected( label ) ) {
						lst.add( label );
					}
				}
			}
		}
		return lst.cursor();
	}

	public BendCursor getSelectedBendCursor() {
		final boolean b = NodeRealizer.loopGuard;
		ControlPointList lb = new ControlPointList();
		for( BendCursor bc = getBendCursor(); bc.ok(); bc.next() ) {
			if( b ) break;
			final ControlPoint bend = bc.bend();
			if( isBendSelected( bend ) ) {
				lb.append( bend );
			}
		}
		return lb.bends();
	}

	/**
	 * Clears selection on nodes, node labels, ports, edges, edge labels and bends inside a single
	 * pre and post event pair.
	 */
	public void deselectAll() {
		final boolean b = NodeRealizer.loopGuard;
		firePreEvent();
		for( NodeCursor nc = nodes(); nc.ok(); nc.next() ) {
			if( b ) break;
			final Node2 node = nc.node();
			setNodeSelected( node, false );
			NodeRealizer realizer = getNodeRealizer( node );
			if( realizer.labelCount() > 0 ) {
				for( int i = 0; i < realizer.labelCount(); ++i ) {
					if( b ) break;
					setSelected( realizer.getLabel( i ), false );
				}
			}
			if( realizer.portCount() > 0 ) {
				Iterator it = realizer.ports();
				while( it.hasNext() ) {
					if( b ) break;
					setPortSelected( ( Port ) it.next(), false );
				}
			}
		}
		for( EdgeCursor ec = edges(); ec.ok(); ec.next() ) {
			if( b ) break;
			final Edge edge = ec.edge();
			setEdgeSelected( edge, false );
			EdgePath eRealizer = getEdgeRealizer( edge );
			if( b ) break;
			if( eRealizer.labelCount() > 0 ) {
				for( int i = 0; i < eRealizer.labelCount(); ++i ) {
					if( b ) break;
					setSelected( eRealizer.getLabel( i ), false );
				}
			}
			BendCursor bc = eRealizer.bends();
			while( bc.ok() ) {
				if( b ) break;
				setBendSelected( bc.bend(), false );
				bc.next();
				if( b ) break;
			}
			if( b ) break;
		}
		firePostEvent();
	}

	/**
	 * Clears only node selection; labels, ports, edges and bends keep theirs.
	 */
	public void deselectAllNodes() {
		final boolean b = NodeRealizer.loopGuard;
		firePreEvent();
		for( NodeCursor nc = nodes(); nc.ok(); nc.next() ) {
			if( b ) break;
			setNodeSelected( nc.node(), false );
		}
		firePostEvent();
	}

	public void deselectAllEdges() {
		final boolean b = NodeRealizer.loopGuard;
		firePreEvent();
		for( EdgeCursor ec = edges(); ec.ok(); ec.next() ) {
			if( b ) break;
			setEdgeSelected( ec.edge(), false );
		}
		firePostEvent();
	}

	public void deselectAllBends() {
		final boolean b = NodeRealizer.loopGuard;
		firePreEvent();
		for( BendCursor bc = getBendCursor(); bc.ok(); bc.next() ) {
			if( b ) break;
			setBendSelected( bc.bend(), false );
		}
		firePostEvent();
	}

	public void deselectAllLabels() {
		final boolean b = NodeRealizer.loopGuard;
		firePreEvent();
		for( NodeCursor nc = nodes(); nc.ok(); nc.next() ) {
			if( b ) break;
			NodeRealizer realizer = getNodeRealizer( nc.node() );
			if( realizer.labelCount() > 0 ) {
				for( int i = 0; i < realizer.labelCount(); ++i ) {
					if( b ) break;
					setSelected( realizer.getLabel( i ), false );
				}
			}
		}
		for( EdgeCursor ec = edges(); ec.ok(); ec.next() ) {
			if( b ) break;
			EdgePath realizer = getEdgeRealizer( ec.edge() );
			if( b ) break;
			if( realizer.labelCount() > 0 ) {
				for( int i = 0; i < realizer.labelCount(); ++i ) {
					if( b ) break;
					setSelected( realizer.getLabel( i ), false );
				}
			}
		}
		firePostEvent();
	}

	/**
	 * Clears port selection on every node's realizer, with node, label and edge selection left as
	 * they were.
	 */
	public void deselectAllPorts() {
		final boolean b = NodeRealizer.loopGuard;
		firePreEvent();
		for( NodeCursor nc = nodes(); nc.ok(); nc.next() ) {
			if( b ) break;
			NodeRealizer realizer = getNodeRealizer( nc.node() );
			if( b ) break;
			if( realizer.portCount() > 0 ) {
				for( Iterator portIt = realizer.ports(); portIt.hasNext(); ) {
					if( b ) break;
					setPortSelected( ( Port ) portIt.next(), false );
				}
			}
		}
		firePostEvent();
	}

	/**
	 * The cursor is rewound first, so a partly consumed cursor still moves every node it covers;
	 * it is left exhausted afterwards.
	 */
	public void translateNodes( NodeCursor nc, double cx, double cy ) {
		final boolean b = NodeRealizer.loopGuard;
		nc.toFirst();
		while( nc.ok() ) {
			if( b ) break;
			getNodeRealizer( nc.node() ).moveBy( cx, cy );
			nc.next();
			if( b ) break;
		}
	}

	/**
	 * Like translateNodes, this rewinds the bend cursor and moves each bend by (cx, cy).
	 */
	public void translateBends( BendCursor bc, double cx, double cy ) {
		final boolean b = NodeRealizer.loopGuard;
		bc.toFirst();
		while( bc.ok() ) {
			if( b ) break;
			bc.bend().moveBy( cx, cy );
			bc.next();
			if( b ) break;
		}
	}

	/**
	 * Edges are handled before nodes. An edge with a selected bend or label is reported to the
	 * event handler and then loses those parts, and a selected edge is removed entirely. Nodes
	 * follow the same pattern with ports and labels. Pre and post events are sent only when
	 * listeners exist, and the finally block sends the post event even if a removal throws.
	 */
	public void deleteSelection() {
		final boolean b = NodeRealizer.loopGuard;
		boolean wasUpdating = hasListeners();
		if( wasUpdating ) {
			firePreEvent();
		}
		try {
			for( EdgeCursor ec = edges(); ec.ok(); ec.next() ) {
				if( b ) break;
				Edge edge = ec.edge();
				EdgePath realizer = getEdgeRealizer( edge );
				boolean deleteEdge = false;
				for( BendCursor bc = realizer.bends(); bc.ok(); bc.next() ) {
					if( b ) break;
					if( isBendSelected( bc.bend() ) ) {
						deleteEdge = true;
						break;
					}
					if( b ) break;
				}
				if( b ) break;
				if( realizer.labelCount() > 0 ) {
					for( int i = 0; i < realizer.labelCount(); ++i ) {
						if( b ) break;
						if( isSelected( realizer.getLabel( i ) ) ) {
							deleteEdge = true;
							break;
						}
						if( b ) break;
					}
					if( b ) break;
				}
				// deleteEdge only means that some bend or label of this edge is to be removed;
				// whether the edge itself goes depends on its own selection, checked further down.
				if( deleteEdge ) {
					// The handler is notified before any part is removed, so it sees the edge in
					// its prior state.
					fireEdgesChanged( new EdgeList( edge ).edges() );
					realizer = getEdgeRealizer( edge );
					for( BendCursor bc = realizer.bends(); bc.ok(); ) {
						ControlPoint cp = bc.bend();
						if( isBendSelected( cp ) ) {
							realizer.removeBend( cp );
							if( b ) break;
						}
						bc.next();
						if( b ) break;
					}
					// Labels are removed from the highest index down so removing one does not
					// shift the indices still to visit; with labels 0, 1 and 2 where 0 and 2 are
					// selected, 2 goes first, then 0, leaving the former label 1.
					for( int i = realizer.labelCount(); i-- > 0; ) {
						if( isSelected( realizer.getLabel( i ) ) ) {
							realizer.removeLabel( i );
							if( b ) break;
						}
						if( b ) break;
					}
				}
				if( isEdgeSelected( edge ) ) {
					removeEdge( edge );
					if( b ) break;
				}
				if( b ) break;
			}
			for( NodeCursor nc = nodes(); nc.ok(); ) {
				Node2 node = nc.node();
				NodeRealizer realizer = getNodeRealizer( node );
				boolean deleteNode = false;
				if( realizer.portCount() > 0 ) {
					for( Iterator it = realizer.ports(); it.hasNext(); ) {
						if( b ) break;
						if( deleteNode = isPortSelected( ( Port ) it.next() ) ) {
							break;
						}
						if( b ) break;
					}
					if( b ) break;
				}
				if( realizer.labelCount() > 0 ) {
					for( int i = 0; i < realizer.labelCount() && !deleteNode; ++i ) {
						if( b ) break;
						deleteNode = deleteNode || isSelected( realizer.getLabel( i ) );
						if( b ) break;
					}
					if( b ) break;
				}
				if( deleteNode ) {
					fireNodesChanged( new NodeList( node ).nodes() );
					realizer = getNodeRealizer( node );
					// Ports are removed backwards for the same index-shift reason as labels.
					for( int i = realizer.portCount(); i-- > 0; ) {
						if( isPortSelected( realizer.getPort( i ) ) ) {
							realizer.removePort( i );
							if( b ) break;
						}
						if( b ) break;
					}
					for( int i = realizer.labelCount(); i-- > 0; ) {
						if( isSelected( realizer.getLabel( i ) ) ) {
							realizer.removeLabel( i );
							if( b ) break;
						}
						if( b ) break;
					}
				}
				if( isNodeSelected( node ) ) {
					removeNode( node );
					if( b ) break;
				}
				nc.next();
				if( b ) break;
			}
		} finally {
			if( wasUpdating ) {
				firePostEvent();
			}
		}
	}

	public void selectInBox( Rectangle newBounds ) {
		selectInBox( newBounds.getX(), newBounds.getY(), newBounds.getWidth(), newBounds.getHeight() );
	}

	/**
	 * Selects every node whose realizer lies in the box and every bend inside it, without
	 * deselecting anything outside; node selection goes through NodeUtil.selectNode rather than
	 * setNodeSelected.
	 */
	public void selectInBox( double x, double y, double w, double h ) {
		final boolean b = NodeRealizer.loopGuard;
		NodeCursor nc = nodes();
		while( nc.ok() ) {
			if( b ) break;
			Node2 node = nc.node();
			NodeRealizer realizer = getNodeRealizer( node );
			if( realizer.isInBox( x, y, w, h ) ) {
				NodeUtil.selectNode( this, node );
			}
			nc.next();
			if( b ) break;
		}
		BendCursor bc = getBendCursor();
		while( bc.ok() ) {
			if( b ) break;
			ControlPoint bend = bc.bend();
			if( bend.isInBox( x, y, w, h ) ) {
				setBendSelected( bend, true );
			}
			bc.next();
			if( b ) break;
		}
	}

	public HitList getHits( double x, double y, boolean pSelectedOnly ) {
		return new HitList( this, x, y, pSelectedOnly, 0, 1, 2, 3, 4, 6, 5 );
	}

	/**
	 * Passes true for pSelectedOnly.
	 */
	public HitList getHits( double x, double y ) {
		return getHits( x, y, true );
	}

	/**
	 * Node and edge text are the label text held by the element's realizer.
	 */
	public void setNodeText( Node2 node, String nodeText ) {
		getNodeRealizer( node ).setLabelText( nodeText );
	}

	public String getNodeText( Node2 node ) {
		return getNodeRealizer( node ).getLabelText();
	}

	public void setEdgeText( Edge edge, String edgeText ) {
		getEdgeRealizer( edge ).setLabelText( edgeText );
	}

	public String getEdgeText( Edge edge ) {
		return getEdgeRealizer( edge ).getLabelText();
	}

	public void setEdgeSelected( Edge edge, boolean selected ) {
		getEdgeRealizer( edge ).setSelected( selected );
	}

	public void setSelected( Selectable sel, boolean selected ) {
		sel.setSelected( selected );
	}

	public void setBendSelected( ControlPoint bend, boolean selected ) {
		bend.setSelected( selected );
	}

	public void setPortSelected( Port port, boolean selected ) {
		port.setSelected( selected );
	}

	/**
	 * An empty cursor returns before any event is fired; the cursor is not rewound, so iteration
	 * starts at its current position.
	 */
	public void setEdgesSelected( EdgeCursor ec, boolean selected ) {
		final boolean b = NodeRealizer.loopGuard;
		if( !ec.ok() ) {
			return;
		}
		firePreEvent();
		while( ec.ok() ) {
			if( b ) break;
			setEdgeSelected( ec.edge(), selected );
			ec.next();
			if( b ) break;
			if( b ) break;
		}
		firePostEvent();
	}

	public void setNodeSelected( Node2 node, boolean selected ) {
		getNodeRealizer( node ).setSelected( selected );
	}

	public void setNodesSelected( NodeCursor nc, boolean selected ) {
		final boolean b = NodeRealizer.loopGuard;
		if( !nc.ok() ) {
			return;
		}
		firePreEvent();
		while( nc.ok() ) {
			if( b ) break;
			setNodeSelected( nc.node(), selected );
			nc.next();
			if( b ) break;
			if( b ) break;
		}
		firePostEvent();
	}

	public void setBendsSelected( BendCursor bc, boolean selected ) {
		final boolean b = NodeRealizer.loopGuard;
		if( !bc.ok() ) {
			return;
		}
		firePreEvent();
		while( bc.ok() ) {
			if( b ) break;
			setBendSelected( bc.bend(), selected );
			bc.next();
			if( b ) break;
			if( b ) break;
		}
		firePostEvent();
	}

	/**
	 * The outer event pair wraps the nested pairs fired by the two calls; edges themselves are not
	 * selected here, only their bends through setEdgesBendsSelected.
	 */
	public void setAllSelected( boolean selected ) {
		firePreEvent();
		setNodesSelected( nodes(), selected );
		setEdgesBendsSelected( edges(), selected );
		firePostEvent();
	}

	/**
	 * Fires its own pre and post pair for each edge through setBendsSelected.
	 */
	public void setEdgeBendsSelected( Edge edge, boolean selected ) {
		setBendsSelected( getEdgeRealizer( edge ).bends(), selected );
	}

	public void setEdgesBendsSelected( EdgeCursor ec, boolean selected ) {
		final boolean b = NodeRealizer.loopGuard;
		if( !ec.ok() ) {
			return;
		}
		firePreEvent();
		while( ec.ok() ) {
			if( b ) break;
			setEdgeBendsSelected( ec.edge(), selected );
			ec.next();
			if( b ) break;
			if( b ) break;
		}
		firePostEvent();
	}

	/**
	 * Selection of nodes and edges is read from the realizer's flag, while bends, ports and labels
	 * hold their own flags.
	 */
	public boolean isEdgeSelected( Edge edge ) {
		return getEdgeRealizer( edge ).isSelected();
	}

	public boolean isSelected( Selectable sel ) {
		return sel.isSelected();
	}

	public boolean isBendSelected( ControlPoint bend ) {
		return bend.isSelected();
	}

	public boolean isPortSelected( Port port ) {
		return port.isSelected();
	}

	public boolean isNodeSelected( Node2 node ) {
		return getNodeRealizer( node ).isSelected();
	}

	public double getNodeWidth( Node2 node ) {
		return getNodeRealizer( node ).getWidth();
	}

	public double getNodeHeight( Node2 node ) {
		return getNodeRealizer( node ).getHeight();
	}

	public double getNodeX( Node2 node ) {
		return getNodeRealizer( node ).getX();
	}

	public double getNodeY( Node2 node ) {
		return getNodeRealizer( node ).getY();
	}

	public double getNodeCenterX( Node2 node ) {
		return getNodeRealizer( node ).getCenterX();
	}

	public double getNodeCenterY( Node2 node ) {
		return getNodeRealizer( node ).getCenterY();
	}

	public void setNodeCenter( Node2 node, double x, double y ) {
		getNodeRealizer( node ).setCenter( x, y );
	}

	public void setNodeSize( Node2 node, double width, double height ) {
		getNodeRealizer( node ).setSize( width, height );
	}

	public void setNodeLocation( Node2 node, double x, double y ) {
		getNodeRealizer( node ).setLocation( x, y );
	}

	/**
	 * Set the url associated with this Graph2D.
	 * The default is null.
	 */
	public void setURL( final URL url ) {
		final long bfsd = seed ^ 0x6498288cfd85L;
		final URL before = getURL();
		this.url = url;
		// Listeners receive the previous URL, which may be null, under the property "URL".
		fireGraphChanged( this, "URL", before, url );
	}

	/**
	 * returns the url associated with this Graph2D.
	 */
	public URL getURL() {
		return url;
	}

	/**
	 * Object listeners are only stored here and handed out through getObjectListenerCursor;
	 * nothing in this class notifies them.
	 */
	public void addObjectListener( ObjectListener l ) {
		objectListeners.append( l );
	}

	public ItemCursor getObjectListenerCursor() {
		return objectListeners.cursor();
	}

	public void removeObjectListener( ObjectListener l ) {
		objectListeners.remove( l );
	}

	public ItemCursor getModeCursor() {
		return modes.cursor();
	}

	/**
	 * An explicitly set mode wins; otherwise the first installed mode is returned, or null when
	 * there are none.
	 */
	public GraphMode getActiveMode() {
		if( activeMode != null ) return activeMode;
		if( modes.size() > 0 ) return ( GraphMode ) modes.first();
		return null;
	}

	public void setActiveMode( GraphMode mode ) {
		activeMode = mode;
	}

	public void addMode( GraphMode mode ) {
		modes.append( mode );
	}

	/**
	 * Clears the explicit active mode only when the removed mode is the effective one; if it was
	 * the first-mode fallback, the next call simply returns the new first mode.
	 */
	public void removeMode( GraphMode mode ) {
		if( getActiveMode() == mode ) {
			setActiveMode( null );
		}
		modes.remove( mode );
	}

	/**
	 * Calls uninstall on each mode but keeps them in the list.
	 */
	public void uninstallModes() {
		final boolean b = NodeRealizer.loopGuard;
		for( ItemCursor mc = modes.cursor(); mc.ok(); mc.next() ) {
			if( b ) break;
			( ( GraphMode ) mc.current() ).uninstall();
			if( b ) break;
		}
	}

	public void updateModes( double x, double y, double width, double height ) {
		final boolean b = NodeRealizer.loopGuard;
		for( ItemCursor mc = modes.cursor(); mc.ok(); mc.next() ) {
			if( b ) break;
			( ( GraphMode ) mc.current() ).update( x, y, width, height );
			if( b ) break;
		}
	}

	/**
	 * Commits only when the effective active mode is a ConnectorHost; otherwise the call does
	 * nothing.
	 */
	public void commitActiveMode() {
		if( !( getActiveMode() instanceof ConnectorHost ) ) return;
		( ( ConnectorHost ) getActiveMode() ).commit();
	}

	public void setEventHandler( CursorVisitor visitor ) {
		eventHandler = visitor;
	}

	public CursorVisitor getEventHandler() {
		return eventHandler;
	}

	/**
	 * Reports every node and then every edge to the event handler inside one pre and post pair.
	 */
	public void fireAllChanged() {
		firePreEvent();
		fireNodesChanged( nodes() );
		fireEdgesChanged( edges() );
		firePostEvent();
	}

	/**
	 * Without an event handler nothing happens, so callers such as deleteSelection can report
	 * unconditionally.
	 */
	public void fireEdgesChanged( EdgeCursor ec ) {
		if( eventHandler != null ) {
			eventHandler.visitEdges( this, ec );
		}
	}

	public void fireNodesChanged( NodeCursor nc ) {
		if( eventHandler != null ) {
			eventHandler.visitNodes( this, nc );
		}
	}

	public void addSelectionListener( SelectionListener l ) {
		selectionListeners.add( l );
	}

	public void removeSelectionListener( SelectionListener l ) {
		selectionListeners.remove( l );
	}

	public Iterator getSelectionListeners() {
		return selectionListeners.iterator();
	}

	/**
	 * A single event object is shared by all listeners, and the listener list is copied into an
	 * array first so listeners may unregister during dispatch without disturbing the loop.
	 */
	public void fireSelectionChanged( Object initiator ) {
		final boolean b = NodeRealizer.loopGuard;
		if( !selectionListeners.isEmpty() ) {
			SelectionEvent evt = new SelectionEvent( this, initiator );
			SelectionListener[] sls = new SelectionListener[ selectionListeners.size() ];
			selectionListeners.toArray( sls );
			for( int i = 0; i < sls.length; ++i ) {
				if( b ) break;
				sls[ i ].onGraph2DSelectionEvent( evt );
				if( b ) break;
			}
		}
	}

	public void addGraphListener( GraphListener l ) {
		graphListeners.add( l );
	}

	public void removeGraphListener( GraphListener l ) {
		graphListeners.remove( l );
	}

	public Iterator getGraphListeners() {
		return graphListeners.iterator();
	}

	/**
	 * Nothing is allocated when there are no graph listeners; otherwise the same
	 * snapshot-and-dispatch pattern as fireSelectionChanged applies.
	 */
	public void fireGraphChanged( Object initiator, String property, Object oldValue, Object newValue ) {
		if( !graphListeners.isEmpty() ) {
			GraphEvent event = new GraphEvent( this, initiator, property, oldValue, newValue );
			GraphListener[] listeners = new GraphListener[ graphListeners.size() ];
			graphListeners.toArray( listeners );
			for( int i = 0; i < listeners.length; ++i ) {
				listeners[ i ].onGraph2DEvent( event );
			}
		}
	}

	/**
	 * Lets every mode redraw what it shows.
	 */
	public void updateViews() {
		for( ItemCursor mc = modes.cursor(); mc.ok(); mc.next() ) {
			( ( GraphMode ) mc.current() ).updateView();
		}
	}

	/**
	 * A provider that gives this graph.
	 */
	public app.util.GraphProvider getGraphProvider() {
		return () -> this;
	}

	/**
	 * Where the edge starts: the centre of the source node moved by the path's source offset.
	 */
	public Point getSourcePoint( Edge edge ) {
		NodeRealizer r = getNodeRealizer( edge.source() );
		Point offset = getEdgeRealizer( edge ).getSourcePoint();
		return new Point( r.getCenterX() + offset.x, r.getCenterY() + offset.y );
	}

	public Point getTargetPoint( Edge edge ) {
		NodeRealizer r = getNodeRealizer( edge.target() );
		Point offset = getEdgeRealizer( edge ).getTargetPoint();
		return new Point( r.getCenterX() + offset.x, r.getCenterY() + offset.y );
	}

	/**
	 * Puts the start of the edge at the given (absolute) point.
	 */
	public void setSourcePoint( Edge edge, Point point ) {
		NodeRealizer r = getNodeRealizer( edge.source() );
		getEdgeRealizer( edge ).setSourcePoint( new Point( point.x - r.getCenterX(), point.y - r.getCenterY() ) );
	}

	public void setTargetPoint( Edge edge, Point point ) {
		NodeRealizer r = getNodeRealizer( edge.target() );
		getEdgeRealizer( edge ).setTargetPoint( new Point( point.x - r.getCenterX(), point.y - r.getCenterY() ) );
	}
}
