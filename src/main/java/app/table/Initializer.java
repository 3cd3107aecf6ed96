/*
 * One step of a piece of work, run until it reports that it is done.
 */
package app.table;

interface Initializer {
  /**
   * True when the step is done.
   */
  boolean initialize();
}
