/*
 * The box of a node as layout code sees it: upper-left corner and size.
 */
package app.layout;

public interface NodeLayout {
  double getX();

  double getY();

  double getWidth();

  double getHeight();
}
