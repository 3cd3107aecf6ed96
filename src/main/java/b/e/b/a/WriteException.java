/*
 * Signals that a GraphML write failed.
 */
package b.e.b.a;

public class WriteException extends Exception {
  public WriteException(String message) {
    super(message);
  }

  public WriteException(String message, Throwable cause) {
    super(message, cause);
  }
}
