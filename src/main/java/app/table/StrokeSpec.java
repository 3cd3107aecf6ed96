/*
 * The stroke part of a StyleHolder.
 */
package app.table;

final class StrokeSpec {
}
