/*
 * A mode that holds pending work which commit completes.
 */
package app.table;

public interface ConnectorHost extends GraphMode {
  void commit();
}
