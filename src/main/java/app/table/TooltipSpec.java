/*
 * The tooltip part of a StyleHolder.
 */
package app.table;

final class TooltipSpec {
}
