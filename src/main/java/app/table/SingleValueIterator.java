/*
 * Iterator that returns one given object on the first next() and then reports exhaustion; remove()
 * is not supported.
 */
package app.table;

import java.util.Iterator;
import java.util.NoSuchElementException;

class SingleValueIterator implements Iterator
{
  private boolean pending;
  private final Object element;

  public SingleValueIterator( final Object object )
  {
    element = object;
    pending = true;
  }


  public boolean hasNext( )
  {
    return pending;
  }

  public Object next( )
  {
    try
    {
      if ( !hasNext( ) ) throw new NoSuchElementException( );
    }
    catch ( NoSuchElementException ex )
    {
      throw ex;
    }
    // Cleared only after the check, so a second next() throws NoSuchElementException, and a null
    // element is still returned once.
    pending = false;
    return element;
  }

  public void remove( )
  {
    throw new UnsupportedOperationException( );
  }
}
