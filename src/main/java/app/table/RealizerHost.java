/*
 * The owner of a filter that RejectAllFilter stands in for; it carries nothing.
 */
package app.table;

final class RealizerHost {
}
