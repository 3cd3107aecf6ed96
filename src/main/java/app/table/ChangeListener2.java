/*
 * A callback interface that receives each GraphChange through its one onChange method.
 */
package app.table;

import app.graph.GraphChange;

public interface ChangeListener2 { void onChange(GraphChange event); }
