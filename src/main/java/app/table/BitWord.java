/*
 * Mixes 64-bit words into one value, as used by the static seed constants of several classes.
 */
package app.table;

public final class BitWord {
  private final long word;

  private BitWord(long word) {
    this.word = word;
  }

  public static BitWord of(long first, long second, Object context) {
    return new BitWord(spread(first) ^ Long.rotateLeft(spread(second), 31));
  }

  public long mix(long value) {
    return spread(word + value);
  }

  private static long spread(long z) {
    z = (z ^ (z >>> 33)) * 0xff51afd7ed558ccdL;
    z = (z ^ (z >>> 33)) * 0xc4ceb9fe1a85ec53L;
    return z ^ (z >>> 33);
  }
}
