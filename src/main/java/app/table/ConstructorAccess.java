/*
 * A marker that a package constructor takes to tell it from the private one; its value is not used.
 */
package app.table;

final class ConstructorAccess {
  private ConstructorAccess() {
  }
}
