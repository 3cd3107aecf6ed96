/*
 * Thrown when stored state cannot be read back, for example because of an unknown format version.
 */
package app.serial;

import java.io.IOException;

public class SerialException extends IOException {
  public SerialException() {
  }

  public SerialException(String message) {
    super(message);
  }
}
