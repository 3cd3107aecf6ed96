/*
 * The shape part of a StyleHolder.
 */
package app.table;

final class ShapeSpec {
}
