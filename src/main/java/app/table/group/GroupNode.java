/*
 * A column of a table realizer.
 */
package app.table.group;

public class GroupNode {
}
