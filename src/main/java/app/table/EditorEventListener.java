/*
 * A callback interface that receives each EditorEvent through its one onChange method.
 */
package app.table;

public interface EditorEventListener { void onChange(EditorEvent event); }
