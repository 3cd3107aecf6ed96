/*
 * A writable node box. setMin takes the size and setMax the upper-left corner.
 */
package app.layout;

public class BoundsCollector implements NodeLayout {
  /**
   * All four values are 0 until set; x and y are the upper-left corner.
   */
  private double x;
  private double y;
  private double width;
  private double height;

  /**
   * Only stores the size, leaving the corner as it was.
   */
  public void setMin(double width, double height) {
    setSize(width, height);
  }

  /**
   * Only moves the upper-left corner to (x, y), keeping the width and height.
   */
  public void setMax(double x, double y) {
    setLocation(x, y);
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
  }
}
