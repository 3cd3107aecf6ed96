/*
 * Marks the constructor of DropTransferAdapter that DropSupport uses.
 */
package app.table;

final class DropSupportAccessor {
  DropSupportAccessor() {
  }
}
