/*
 * A temporary change: apply makes it, restore takes it back.
 */
package app.table;

interface Restorable {
  void apply();

  void restore();
}
