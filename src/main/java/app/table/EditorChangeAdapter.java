/*
 * Forwards each visited editor event to Editor.onEditorEvent, paired with the editor given at
 * construction.
 */
package app.table;

class EditorChangeAdapter implements Visitor
{
  private final Editor editor;

  EditorChangeAdapter( final Editor editor )
  {
    this.editor = editor;
  }

  public void visit( final EditorEvent event )
  {
    Editor.onEditorEvent( editor, event );
  }
}
