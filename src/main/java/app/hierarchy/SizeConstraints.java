/*
 * The smallest and largest size a node realizer may take.
 */
package app.hierarchy;

import app.geom.Size;

public interface SizeConstraints {
  Size getMinimumSize();

  Size getMaximumSize();
}
