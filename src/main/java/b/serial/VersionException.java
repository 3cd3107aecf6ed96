/*
 * Thrown when a stream holds a data format version the reader does not know.
 */
package b.serial;

import java.io.IOException;

public class VersionException extends IOException {
  public VersionException(byte expected, byte found) {
    super("unsupported version " + found + ", expected at most " + expected);
  }
}
