/*
 * An entry of a Toggleable.
 */
package app.table;

public class Choice {
}
