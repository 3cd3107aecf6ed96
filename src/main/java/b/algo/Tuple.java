/*
 * An immutable list of a few values that compares by its elements, for use as a map key.
 */
package b.algo;

import java.util.AbstractList;

public final class Tuple extends AbstractList {
  private final Object[] values;

  private Tuple(Object[] values) {
    this.values = values;
  }

  public static Object create(Object a, Object b) {
    return new Tuple(new Object[] {a, b});
  }

  public static Object create(Object a, Object b, Object c) {
    return new Tuple(new Object[] {a, b, c});
  }

  public Object get(int index) {
    return values[index];
  }

  public int size() {
    return values.length;
  }
}
