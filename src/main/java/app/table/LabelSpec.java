/*
 * The label part of a StyleHolder.
 */
package app.table;

final class LabelSpec {
}
