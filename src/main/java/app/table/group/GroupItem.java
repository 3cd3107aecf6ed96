/*
 * A row of a table realizer.
 */
package app.table.group;

public class GroupItem {
}
