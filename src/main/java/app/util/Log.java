/*
 * The library's log, written through java.util.logging.
 */
package app.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class Log {
  /**
   * Every message goes to the logger named "app", so that logger's level and handlers decide what
   * is shown.
   */
  private static final Logger LOGGER = Logger.getLogger("app");

  private Log() {
  }

  /**
   * Logs at FINE, below the INFO level that java.util.logging prints by default.
   */
  public static void debug(String message) {
    LOGGER.log(Level.FINE, message);
  }

  public static void warn(String message) {
    LOGGER.log(Level.WARNING, message);
  }
}
