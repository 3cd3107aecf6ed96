/*
 * Turns a value of a given type into text.
 */
package app.util;

public interface StringConverter {
  String convert(Object value, Class type);
}
