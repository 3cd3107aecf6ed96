/*
 * Declares one callback that receives each EditorEvent being visited.
 */
package app.table;

/**
 * Interface for visitors to {@link app.table.EditorEvent}s.
 */
interface Visitor
{ 
  void visit(EditorEvent event);
}
