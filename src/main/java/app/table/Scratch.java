/*
 * Hands each thread its own scratch objects, for work that should not allocate per item.
 */
package app.table;

final class Scratch {
  private static final ScratchBufferLocal LOCAL = new ScratchBufferLocal();

  private Scratch() {
  }

  static ScratchBuffer get() {
    return (ScratchBuffer) LOCAL.get();
  }
}
