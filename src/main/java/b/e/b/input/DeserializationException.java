/*
 * Signals that GraphML input could not be read.
 */
package b.e.b.input;

public class DeserializationException extends Exception {
  public DeserializationException(String message) {
    super(message);
  }

  public DeserializationException(String message, Throwable cause) {
    super(message, cause);
  }
}
