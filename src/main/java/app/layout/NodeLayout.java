/*
 * The box of a node as layout code sees it: upper-left corner and size.
 */
package app.layout;

public interface NodeLayout {
  double getX();

  double getY();

  double getWidth();

  double getHeight();

  /**
   * Moves the box so that its upper-left corner is at (x, y).
   */
  void setLocation(double x, double y);

  /**
   * Gives the box the size, keeping its upper-left corner.
   */
  void setSize(double width, double height);
}
