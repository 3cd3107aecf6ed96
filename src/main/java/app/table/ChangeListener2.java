/*
 * A callback interface that receives each EditorEvent through its one onChange method.
 */
package app.table;

public interface ChangeListener2 { void onChange(EditorEvent event); }
