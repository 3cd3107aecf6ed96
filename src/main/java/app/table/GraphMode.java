/*
 * A view or interaction mode installed on a Graph2D.
 */
package app.table;

public interface GraphMode {
  /**
   * Takes the mode off the graph.
   */
  void uninstall();

  /**
   * Tells the mode that the given area of the graph changed.
   */
  void update(double x, double y, double width, double height);

  /**
   * Redraws what the mode shows.
   */
  void updateView();
}
