/*
 * A handle a view offers on an item, for example to drag a part of it.
 */
package app.table;

public interface Handle {
}
