/*
 * Graph event listener that marks the controller busy on an event of type 3 and clears the busy
 * flag on type 4; every other type is ignored.
 */
package app.table;

import app.event.GraphEvent;
import app.event.GraphEventListener;

class ViewModeListener implements GraphEventListener
{
  private final ViewController controller;

  ViewModeListener( final ViewController controller )
  {
    this.controller = controller;
  }

  public void onEvent( final GraphEvent event )
  {
    if ( event.getType( ) == 3 )
    {
      ViewController.setBusy( controller, true );
      if ( !NodeRealizer.alternateFlow ) return;
    }

    if ( event.getType( ) == 4 )
    {
      ViewController.setBusy( controller, false );
    }
  }
}
