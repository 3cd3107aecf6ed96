/*
 * Writes option values as text into a Properties object.
 */
package b.option;

import java.util.Properties;

public class PropertiesWriter {
  private final Properties properties;

  public PropertiesWriter(Properties properties) {
    this.properties = properties;
  }

  public void write(String key, String value) {
    properties.setProperty(key, value);
  }
}
