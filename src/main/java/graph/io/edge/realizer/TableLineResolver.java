/*
 * Resolves the columns and rows of the table realizer whose labels are being read, by their ids;
 * found in the read context under this interface. null for an unknown id.
 */
package graph.io.edge.realizer;

import app.table.group.GroupItem;
import app.table.group.GroupNode;

interface TableLineResolver {
    GroupNode getColumn(String id);

    GroupItem getRow(String id);
}
