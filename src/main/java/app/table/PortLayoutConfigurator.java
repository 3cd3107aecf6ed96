/*
 * Prepares a graph so that edges ending at node ports keep or adopt their port positions during
 * layout, then writes the result back into the ports. configure runs before layout: it can fix
 * edge end points to port offsets with side constraints, can publish which edges share a port
 * under the source and target port keys, and always registers a PortDataProvider under edge2dKey.
 * layout runs afterwards: it drops that provider, moves port offsets to the edge end points and
 * puts back any data providers it displaced. The fields holding those displaced providers tie each
 * configure to the following layout on the same graph.
 */
package app.table;

import app.base.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.MutableDataMap;
import app.graph.NodeCursor;
import app.geom.Point;
import app.layout.LayoutKeys;
import app.layout.PortData;
import app.layout.StateFactory;
import app.hierarchy.view.HierarchyManager;
import java.awt.Color;
import java.util.Iterator;

public class PortLayoutConfigurator
{
  /**
   * configure registers a PortDataProvider under this key, and layout removes it again.
   */
  public static final Object edge2dKey = "y.view.NodePortLayoutConfigurator#EDGE2D_DPKEY";

  private boolean shiftEdges;
  private boolean labelsEnabled = true;
  private boolean portsEnabled = true;

  /**
   * Providers displaced from the source and target constraint keys by assignPortsByDistance;
   * applyPortMaps puts them back.
   */
  private DataMap sourceMap;
  private DataMap targetMap;
  /**
   * Providers displaced from the source and target port keys by assignPortMaps; restoreData puts
   * them back.
   */
  private DataMap savedSourceMap;
  private DataMap savedTargetMap;

  /**
   * True when some port has more than one incoming or outgoing edge, and only then does
   * restoreData do anything.
   */
  private boolean multiEdgePort;
  /**
   * True when assignPortsByDistance found a port at either end of some edge; without it
   * applyPortMaps does nothing.
   */
  private boolean hasChanges;
  private static final NodeRealizer defaultRealizer = createDefaultRealizer( );


  public boolean isShiftEdges( )
  {
    return shiftEdges;
  }

  public void setShiftEdges( final boolean value )
  {
    shiftEdges = value;
  }

  public boolean isLabelsEnabled( )
  {
    return labelsEnabled;
  }

  public void setLabelsEnabled( final boolean value )
  {
    labelsEnabled = value;
  }

  public boolean isPortsEnabled( )
  {
    return portsEnabled;
  }

  public void setPortsEnabled( final boolean value )
  {
    portsEnabled = value;
  }


  /**
   * Constraint maps are installed before port maps, and the provider key is registered even when
   * both options are off.
   */
  public void configure( final Graph2D s )
  {
    if ( isShiftEdges( ) ) assignPortsByDistance( s );
    if ( isLabelsEnabled( ) ) assignPortMaps( s );
    registerKey( s );
  }

  private void registerKey( final Graph2D s )
  {
    final PortDataProvider dp = new PortDataProvider( this );
    s.removeDataProvider( edge2dKey );
    s.addDataProvider( edge2dKey, dp );
  }


  protected void assignPortMaps( final Graph2D g )
  {
    // Both maps are created up front and disposed at the end when no port is shared by several
    // edges.
    final MutableDataMap sourceMap = g.createEdgeMap( );
    final MutableDataMap targetMap = g.createEdgeMap( );
    multiEdgePort = false;
    for ( NodeCursor nc = g.nodes( ); nc.ok( ); nc.next( ) )
    {
      final NodeRealizer r = g.getNodeRealizer( nc.node( ) );
      if ( r.portCount( ) > 0 )
      {
        for ( Iterator pit = r.ports( ); pit.hasNext( ); )
        {
          final Port port = ( Port ) pit.next( );
          final EdgeCursor inCursor = port.inEdges( );
          // Only ports with at least two edges in one direction are recorded. For example, a port
          // with in-edges a and b and out-edge c maps a and b in targetMap, and nothing goes into
          // sourceMap.
          if ( inCursor.size( ) > 1 )
          {
            for ( ; inCursor.ok( ); inCursor.next( ) )
            {
              targetMap.set( inCursor.edge( ), port );
            }
            multiEdgePort = true;
          }

          final EdgeCursor outCursor = port.outEdges( );
          if ( outCursor.size( ) > 1 )
          {
            for ( ; outCursor.ok( ); outCursor.next( ) )
            {
              sourceMap.set( outCursor.edge( ), port );
            }
            multiEdgePort = true;
          }
        }
      }
    }

    // The previous provider is stored even when it is null, so restoreData can tell whether
    // anything must be put back.
    if ( multiEdgePort )
    {
      Object key;
      key = LayoutKeys.SOURCE_PORT_KEY;
      savedSourceMap = g.getDataProvider( key );
      if ( savedSourceMap != null )
      {
        g.removeDataProvider( key );
      }
      g.addDataProvider( key, sourceMap );

      key = LayoutKeys.TARGET_PORT_KEY;
      savedTargetMap = g.getDataProvider( key );
      if ( savedTargetMap != null )
      {
        g.removeDataProvider( key );
      }
      g.addDataProvider( key, targetMap );
    }
    else
    {
      g.disposeEdgeMap( sourceMap );
      g.disposeEdgeMap( targetMap );
    }
  }


  protected void assignPortsByDistance( final Graph2D g )
  {
    final MutableDataMap sourceMap = g.createEdgeMap( );
    final MutableDataMap targetMap = g.createEdgeMap( );

    boolean change = false;

    // Without an edit mode no end counts as selected, so every port end takes the else branch
    // below.
    final HierarchyManager selectionMode = g.getHierarchyManager( );
    boolean hasSelection = selectionMode != null;
    // When ports are disabled, ends at selected nodes only get PortData created without the extra
    // true argument and keep their point. All other ends are moved to the port offset and recorded
    // with the true argument.
    boolean changeAllPortViews = !isPortsEnabled( );

    for ( EdgeCursor ec = g.edges( ); ec.ok( ); ec.next( ) )
    {
      final Edge e = ec.edge( );

      final Port sport = Port.getPort( g, e, true );
      if ( sport != null )
      {
        if ( changeAllPortViews && hasSelection && selectionMode.isSelected( e.source( ) ) )
        {
          sourceMap.set( e, PortData.create( computeSide( sport ) ) );
          if ( NodeRealizer.alternateFlow )
          {
            g.getEdgeRealizer( e ).setSourcePoint( Port.getOffset( sport ) );
            sourceMap.set( e, PortData.create( computeSide( sport ), true ) );
          }
        }
        else
        {
          g.getEdgeRealizer( e ).setSourcePoint( Port.getOffset( sport ) );
          sourceMap.set( e, PortData.create( computeSide( sport ), true ) );
        }
        // Set for any edge with a port at this end, whichever branch ran.
        change = true;
      }

      final Port tport = Port.getPort( g, e, false );
      if ( tport != null )
      {
        if ( changeAllPortViews && hasSelection && selectionMode.isSelected( e.target( ) ) )
        {
          targetMap.set( e, PortData.create( computeSide( tport ) ) );
          if ( NodeRealizer.alternateFlow )
          {
            g.getEdgeRealizer( e ).setTargetPoint( Port.getOffset( tport ) );
            targetMap.set( e, PortData.create( computeSide( tport ), true ) );
          }
        }
        else
        {
          g.getEdgeRealizer( e ).setTargetPoint( Port.getOffset( tport ) );
          targetMap.set( e, PortData.create( computeSide( tport ), true ) );
        }
        change = true;
      }
    }

    hasChanges = change;
    if ( change )
    {
      // The local sourceMap and targetMap are the new maps, while this.sourceMap and
      // this.targetMap receive the displaced providers, possibly null, for applyPortMaps.
      final Object skey = LayoutKeys.SOURCE_CONSTRAINT_KEY;
      this.sourceMap = g.getDataProvider( skey );
      if ( this.sourceMap != null )
      {
        g.removeDataProvider( skey );
      }
      g.addDataProvider( skey, sourceMap );

      final Object tkey = LayoutKeys.TARGET_CONSTRAINT_KEY;
      this.targetMap = g.getDataProvider( tkey );
      if ( this.targetMap != null )
      {
        g.removeDataProvider( tkey );
      }
      g.addDataProvider( tkey, targetMap );
    }
    else
    {
      g.disposeEdgeMap( sourceMap );
      g.disposeEdgeMap( targetMap );
    }
  }

  // side code of the node border nearest to the port, 0 if the port lies near the node center
  protected byte computeSide( final Port p )
  {
    final Point portP = Port.getPosition( p );
    final NodeRealizer r = p.getOwner( );
    final double rcx = r.getCenterX( );
    final double rcy = r.getCenterY( );
    final double rcw = r.getWidth( );
    final double rch = r.getHeight( );
    // The center zone spans half the node's width and height. For a 40x20 node centered at
    // (100,50), a port with x in 90..110 and y in 45..55 gets 0.
    final double centerDeltaX = rcw * 0.25d;
    final double centerDeltaY = rch * 0.25d;
    if ( ( rcx - centerDeltaX <= portP.getX( ) )
         && ( portP.getX( ) <= rcx + centerDeltaX )
         && ( rcy - centerDeltaY <= portP.getY( ) )
         && ( portP.getY( ) <= rcy + centerDeltaY ) )
    {
      return 0;
    }

    // Otherwise the nearest border wins, checked as top 1, bottom 2, left 8, right 4; the strict
    // comparison keeps the earlier side on a tie. For a node at (80,40) sized 40x20 and a port at
    // (118,50), the distances are 10, 10, 38 and 2, so the result is 4.
    int side = 0;
    double adelta = Double.POSITIVE_INFINITY;
    final double rx = r.getX( );
    final double ry = r.getY( );
    double delta = Math.abs( ry - portP.getY( ) );
    if ( adelta > delta )
    {
      adelta = delta;
      side = 1;
    }
    delta = Math.abs( ry + rch - portP.getY( ) );
    if ( adelta > delta )
    {
      adelta = delta;
      side = 2;
    }
    delta = Math.abs( rx - portP.getX( ) );
    if ( adelta > delta )
    {
      adelta = delta;
      side = 8;
    }
    delta = Math.abs( rx + rcw - portP.getX( ) );
    if ( adelta > delta )
    {
      adelta = delta;
      side = 4;
    }

    return ( byte ) side;
  }

  /**
   * Must follow configure, whose provider key is dropped first. With shiftEdges, port offsets
   * follow the edge end points through applyPortMaps; otherwise each port takes the end point of
   * one attached edge.
   */
  public void layout( final Graph2D g )
  {
    clearKey( g );
    if ( isShiftEdges( ) )
    {
      applyPortMaps( g );
      if ( NodeRealizer.alternateFlow )
      {
        assignNodePorts( g );
      }
    }
    else
    {
      assignNodePorts( g );
    }

    // Port-key providers are restored under the same flag that made configure install them, so the
    // flag must not change between the two calls.
    if ( isLabelsEnabled( ) ) restoreData( g );
  }

  private void clearKey( final Graph2D s )
  {
    s.removeDataProvider( edge2dKey );
  }

  /**
   * Removes and disposes the maps that assignPortMaps installed, then puts back the saved
   * providers. The saved fields are cleared so that a second call does not add them again.
   */
  protected void restoreData( final Graph2D g )
  {
    if ( multiEdgePort )
    {
      DataMap map;
      Object key;
      key = LayoutKeys.SOURCE_PORT_KEY;
      map = g.getDataProvider( key );
      if ( map != null )
      {
        g.removeDataProvider( key );
        // Only a MutableDataMap is disposed; a provider of any other type is just removed.
        if ( map instanceof MutableDataMap )
        {
          g.disposeEdgeMap( ( MutableDataMap ) map );
        }
      }
      if ( savedSourceMap != null )
      {
        g.addDataProvider( key, savedSourceMap );
        savedSourceMap = null;
      }

      key = LayoutKeys.TARGET_PORT_KEY;
      map = g.getDataProvider( key );
      if ( map != null )
      {
        g.removeDataProvider( key );
        if ( map instanceof MutableDataMap )
        {
          g.disposeEdgeMap( ( MutableDataMap ) map );
        }
      }
      if ( savedTargetMap != null )
      {
        g.addDataProvider( key, savedTargetMap );
        savedTargetMap = null;
      }
    }
  }

  protected void applyPortMaps( final Graph2D g )
  {
    if ( hasChanges )
    {
      // The installed maps are read back from the graph because the fields of the same name hold
      // the displaced providers.
      final DataMap sourceMap = g.getDataProvider( LayoutKeys.SOURCE_CONSTRAINT_KEY );
      final DataMap targetMap = g.getDataProvider( LayoutKeys.TARGET_CONSTRAINT_KEY );

      for ( EdgeCursor ec = g.edges( ); ec.ok( ); ec.next( ) )
      {
        final Edge e = ec.edge( );
        final EdgePath ep = g.getEdgeRealizer( e );


        final Port sport = Port.getPort( g, e, true );
        if ( sport != null )
        {
          // A fixed end is reset to its port's offset. Any other end keeps the point the layout
          // chose, and the port offset is moved to that point.
          if ( isMarked( sourceMap, e ) )
          {
            ep.setSourcePoint( Port.getOffset( sport ) );
            if ( NodeRealizer.alternateFlow )
            {
              Port.setOffset( sport, ep.getSourcePoint( ) );
            }
          }
          else
          {
            Port.setOffset( sport, ep.getSourcePoint( ) );
          }
        }

        final Port tport = Port.getPort( g, e, false );
        if ( tport != null )
        {
          if ( isMarked( targetMap, e ) )
          {
            ep.setTargetPoint( Port.getOffset( tport ) );
            if ( NodeRealizer.alternateFlow )
            {
              Port.setOffset( tport, ep.getTargetPoint( ) );
            }
          }
          else
          {
            Port.setOffset( tport, ep.getTargetPoint( ) );
          }
        }
      }
      // Afterwards the installed constraint maps are removed and disposed, and the displaced
      // providers are restored.
      DataMap map;
      Object key;
      key = LayoutKeys.SOURCE_CONSTRAINT_KEY;
      map = sourceMap;
      if ( map != null )
      {
        g.removeDataProvider( key );
        if ( map instanceof MutableDataMap )
        {
          g.disposeEdgeMap( ( MutableDataMap ) map );
        }
      }
      if ( this.sourceMap != null )
      {
        g.addDataProvider( key, this.sourceMap );
        this.sourceMap = null;
      }

      key = LayoutKeys.TARGET_CONSTRAINT_KEY;
      map = targetMap;
      if ( map != null )
      {
        g.removeDataProvider( key );
        if ( map instanceof MutableDataMap )
        {
          g.disposeEdgeMap( ( MutableDataMap ) map );
        }
        if ( this.targetMap != null )
        {
          g.addDataProvider( key, this.targetMap );
          this.targetMap = null;
        }
      }
    }
  }


  /**
   * Visits every port of every node and updates its offset from one of its edges.
   */
  protected void assignNodePorts( final Graph2D g )
  {
    for ( NodeCursor nc = g.nodes( ); nc.ok( ); nc.next( ) )
    {
      final NodeRealizer r = g.getNodeRealizer( nc.node( ) );
      if ( r.portCount( ) > 0 )
      {
        for ( Iterator it = r.ports( ); it.hasNext( ); )
        {
          final Port p = ( Port ) it.next( );
          updatePortSide( g, p );
          if ( NodeRealizer.alternateFlow )
          {
            return;
          }
        }
      }
    }
  }

  /**
   * A port with no edges is left unchanged. The last non-self-loop edge is preferred, and the last
   * self-loop is used only when every edge at the port is a self-loop.
   */
  private void updatePortSide( final Graph2D g, final Port p )
  {
    final EdgeCursor ec = p.edges( );

    if ( ec.ok( ) )
    {
      Edge e1 = null;
      Edge e2 = null;

      for ( ; ec.ok( ); ec.next( ) )
      {
        final Edge e = ec.edge( );
        if ( e.isSelfLoop( ) )
        {
          e1 = e;
          if ( NodeRealizer.alternateFlow )
          {
            e2 = e;
          }
        }
        else
        {
          e2 = e;
        }
      }

      final EdgePath ep = ( e2 == null ) ? g.getEdgeRealizer( e1 ) : g.getEdgeRealizer( e2 );
      // Unless NodeRealizer.alternateFlow is set, a port found at the source end returns here, so
      // an edge with both ends at p gives its source point.
      if ( Port.getSourcePort( ep ) == p )
      {
        Port.setOffset( p, ep.getSourcePoint( ) );
        if ( !NodeRealizer.alternateFlow )
        {
          return;
        }
      }
      if ( Port.getTargetPort( ep ) == p )
      {
        Port.setOffset( p, ep.getTargetPoint( ) );
      }
    }
  }

  public StateFactory createStateFactory( )
  {
    return new PortHandleProvider( this, null );
  }

  /**
   * An edge counts as marked only when the map exists, holds an entry for it, and that entry,
   * which must be a PortData, reports isFixed.
   */
  private static boolean isMarked( final DataMap map, final Edge e )
  {
    if ( map == null ) return false;
    final Object o = map.get( e );
    if ( o == null ) return false;
    final PortData pd = ( PortData ) o;
    return pd.isFixed( );
  }


  /**
   * Builds a zero-size realizer with no fill, second fill or line color, no labels and a single
   * new Port.
   */
  private static NodeRealizer createDefaultRealizer( )
  {

    final GenericNodeRealizer builder = new GenericNodeRealizer( );
    builder.setSize( 0.0d, 0.0d );
    builder.setFillColor( ( Color ) null );
    builder.setFillColor2( ( Color ) null );
    builder.setLineColor( ( Color ) null );

    while ( builder.labelCount( ) > 0 ) builder.removeLabel( builder.getLabel( 0 ) );


    builder.addPort( new Port( ) );


    return builder;
  }

  static NodeRealizer getDefaultRealizer( )
  {
    return defaultRealizer;
  }

  /**
   * Gives other classes in the package access to isMarked.
   */
  static boolean isEdgeMarked( final DataMap sourceMap, final Edge e )
  {
    return isMarked( sourceMap, e );
  }
}
