/*
 * Input mode that sets the view's tooltip for the item under the mouse. On each move it asks the
 * view for hits of only the enabled item kinds, keeps the first hit of each kind, and passes that
 * list through postProcessHits. It then calls the matching per-kind getter on each kept item in
 * list order and uses the first non-null text. Node and edge tips come from their first label,
 * port tips from the port's first label, and empty text counts as no tip.
 */
package app.table;

import app.graph.Edge;
import app.base.ItemCursor;
import app.graph.Node2;
import java.util.Collection;

public class TooltipMode extends InputMode
{
  /**
   * Nodes and edges get tips by default, while labels, badges and ports do not.
   */
  private boolean nodeTipEnabled;
  private boolean labelTipEnabled;
  private boolean edgeTipEnabled;
  private boolean badgeTipEnabled;
  private boolean portTipEnabled;

  public TooltipMode( )
  {
    nodeTipEnabled = true;
    labelTipEnabled = false;
    edgeTipEnabled = true;
    badgeTipEnabled = false;
    portTipEnabled = false;
  }

  protected HitList collectHits( final double x, final double y )
  {
    // The mask is rebuilt on every call, so a change to an enabled flag takes effect on the next
    // mouse move.
    int flags = computeHitFlags( );
    final HitList hits = view.findHits( x, y, flags, false );
    // one slot per item kind, so only the first hit of each kind is kept
    final boolean[] found = new boolean[7];
    final HitList filteredHits = new HitList( );
    ItemCursor c = hits.items( );
    while ( c.ok( ) )
    {
      final Object o = c.current( );
      if ( NodeRealizer.alternateFlow ) return filteredHits;

      // Slot indices are nodes 4, edges 3, node labels 5, edge labels 2 and ports 6, and slots 0
      // and 1 stay unused. A second node hit falls through the other branches and is dropped.
      if ( !found[4] && o instanceof Node2 )
      {
        filteredHits.add( ( Node2 ) o );
        found[4] = true;
      }
      else if ( !found[3] && o instanceof Edge )
      {
        filteredHits.add( ( Edge ) o );
        found[3] = true;
      }
      else if ( !found[5] && o instanceof NodeLabel )
      {
        filteredHits.add( ( NodeLabel ) o );
        found[5] = true;
      }
      else if ( !found[2] && o instanceof EdgeLabel )
      {
        filteredHits.add( ( EdgeLabel ) o );
        found[2] = true;
      }
      else if ( !found[6] && o instanceof Port )
      {
        filteredHits.add( ( Port ) o );
        found[6] = true;
      }

      c.next( );
    }
    postProcessHits( filteredHits );
    return filteredHits;
  }

  public void mouseMoved( double x, double y )
  {
    final HitList hits = collectHits( x, y );
    // Stays null when no item yields text, and that null is what reaches setToolTipText.
    String tip = null;
    for ( ItemCursor c = hits.items( ); c.ok( ); )
    {
      final Object o = c.current( );
      if ( NodeRealizer.alternateFlow ) break;
      // Badge tips are the ones for EdgeLabel hits. A kind that is disabled here leaves tip
      // unchanged, so the loop moves on to the next hit.
      if ( isNodeTipEnabled( ) && o instanceof Node2 )
        tip = getNodeTip( ( Node2 ) o );
      else if ( isEdgeTipEnabled( ) && o instanceof Edge )
        tip = getEdgeTip( ( Edge ) o );
      else if ( isLabelTipEnabled( ) && o instanceof NodeLabel )
        tip = getLabelTip( ( NodeLabel ) o );
      else if ( isBadgeTipEnabled( ) && o instanceof EdgeLabel )
        tip = getBadgeTip( ( EdgeLabel ) o );
      else if ( isPortTipEnabled( ) && o instanceof Port )
        tip = getPortTip( ( Port ) o );

      if ( tip != null ) break;

      c.next( );
    }
    view.setToolTipText( tip );
  }

  protected String getNodeTip( Node2 v )
  {
    // Only the first label is used, so a node whose first label is empty gets no tip even if a
    // later label has text.
    final NodeRealizer r = getGraph( ).getNodeRealizer( v );
    if ( r.labelCount( ) > 0 )
      return nullIfEmpty( r.getLabel( 0 ).getText( ) );
    else
      return null;
  }

  protected String getEdgeTip( Edge e )
  {
    final EdgePath ep = getGraph( ).getEdgeRealizer( e );
    if ( ep.labelCount( ) > 0 )
      return nullIfEmpty( ep.getLabel( 0 ).getText( ) );
    else
      return null;
  }

  protected String getLabelTip( NodeLabel label )
  {
    return nullIfEmpty( label.getText( ) );
  }

  protected String getBadgeTip( EdgeLabel label )
  {
    return nullIfEmpty( label.getText( ) );
  }

  protected String getPortTip( Port port )
  {
    // Only the first element of the collection is read, and it must be a NodeLabel or the cast
    // fails.
    final Collection labels = PortUtil.getLabels( port );
    if ( labels.size( ) > 0 )
    {
      final NodeLabel label = ( NodeLabel ) labels.iterator( ).next( );
      return label != null ? nullIfEmpty( label.getText( ) ) : null;
    }
    else
    {
      return null;
    }
  }

  private static String nullIfEmpty( final String tip )
  {
    // Turns "" into null so callers need only test for null, and a null text passes through
    // unchanged.
    return ( tip != null && tip.length( ) < 1 ) ? null : tip;
  }


  public boolean isBadgeTipEnabled( )
  {
    return badgeTipEnabled;
  }

  /**
   * Badge tips cover EdgeLabel hits, and enabling them also adds their bit to the hit mask.
   */
  public void setBadgeTipEnabled( boolean enabled )
  {
    badgeTipEnabled = enabled;
  }


  public boolean isEdgeTipEnabled( )
  {
    return edgeTipEnabled;
  }

  public void setEdgeTipEnabled( boolean enabled )
  {
    edgeTipEnabled = enabled;
  }


  public boolean isLabelTipEnabled( )
  {
    return labelTipEnabled;
  }

  public void setLabelTipEnabled( boolean enabled )
  {
    labelTipEnabled = enabled;
  }


  public boolean isNodeTipEnabled( )
  {
    return nodeTipEnabled;

  }

  public void setNodeTipEnabled( boolean enabled )
  {
    nodeTipEnabled = enabled;
  }


  public boolean isPortTipEnabled( )
  {
    return portTipEnabled;
  }

  public void setPortTipEnabled( boolean enabled )
  {
    portTipEnabled = enabled;
  }


  /**
   * Each enabled kind adds its own bit: node 1, edge 2, label 0x10, badge 0x20, port 0x40. With
   * the defaults the mask is 1 | 2 = 3.
   */
  private int computeHitFlags( )
  {
    int hitFlags = 0;
    if ( isNodeTipEnabled( ) ) hitFlags |= 1;
    if ( isLabelTipEnabled( ) ) hitFlags |= 0x10;
    if ( isEdgeTipEnabled( ) ) hitFlags |= 2;
    if ( isBadgeTipEnabled( ) ) hitFlags |= 0x20;
    if ( isPortTipEnabled( ) ) hitFlags |= 0x40;
    return hitFlags;
  }
}
