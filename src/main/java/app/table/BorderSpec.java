/*
 * The border part of a StyleHolder.
 */
package app.table;

final class BorderSpec {
}
