/*
 * A named set of options, kept in the order they were set. write gives each option to a
 * PropertiesWriter under the key "<handler name>.<option name>".
 */
package b.option;

import java.util.LinkedHashMap;
import java.util.Map;

public class OptionHandler {
  private final String name;
  private final Map<String, Object> options = new LinkedHashMap<>();

  public OptionHandler(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void set(String option, Object value) {
    options.put(option, value);
  }

  public void write(PropertiesWriter writer) {
    for (Map.Entry<String, Object> e : options.entrySet()) {
      writer.write(name + "." + e.getKey(), String.valueOf(e.getValue()));
    }
  }
}
