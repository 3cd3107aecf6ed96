/*
 * A mode that holds pending work which commit completes.
 */
package app.table;

public interface ConnectorHost extends GraphElement2 {
  void commit();
}
