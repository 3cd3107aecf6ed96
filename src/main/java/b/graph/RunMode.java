/*
 * A switch read by the binary writers of realizers; it stays 0.
 */
package b.graph;

public final class RunMode {
  public static int mode;

  private RunMode() {
  }
}
