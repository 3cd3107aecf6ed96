/*
 * The string converters by value type: strings, characters, booleans and the number wrappers are
 * written with toString(), colours as ColorEncoder text. A type without its own converter takes
 * the converter of its nearest superclass that has one.
 */
package app.util;

import app.serial.ColorEncoder;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public final class StringConverterRegistry {
  private static final StringConverterRegistry INSTANCE = new StringConverterRegistry();

  private final Map<Class, StringConverter> converters = new HashMap<>();

  private StringConverterRegistry() {
    StringConverter text = (value, type) -> value.toString();
    for (Class type : new Class[] {String.class, Character.class, Boolean.class, Byte.class,
        Short.class, Integer.class, Long.class, Float.class, Double.class}) {
      converters.put(type, text);
    }
    converters.put(Color.class, (value, type) -> ColorEncoder.encode((Color) value));
  }

  public static StringConverterRegistry getInstance() {
    return INSTANCE;
  }

  /** Null when no converter serves the type. */
  public StringConverter getConverter(Class type) {
    for (Class c = type; c != null; c = c.getSuperclass()) {
      StringConverter converter = converters.get(c);
      if (converter != null)
        return converter;
    }
    return null;
  }

  /** Throws IllegalArgumentException when no converter serves the type. */
  public String convert(Object value, Class type) {
    StringConverter converter = getConverter(type);
    if (converter == null)
      throw new IllegalArgumentException("no string converter for " + type.getName());
    return converter.convert(value, type);
  }
}
