/*
 * The fill part of a StyleHolder.
 */
package app.table;

final class FillSpec {
}
