/*
 * Orders nodes so that folder nodes come after all others and, within the same kind, by node text
 * in String.compareTo order.
 */
package app.hierarchy.view;

import app.graph.Node2;
import app.table.Graph2D;

import java.util.Comparator;

class NameComparator implements Comparator {

    HierarchyManager hierarchy;


    NameComparator(HierarchyManager hierarchy) {
        this.hierarchy = hierarchy;
    }

    public int compare(Object obj, Object obj1) {
        Node2 first = (Node2) obj;
        Node2 second = (Node2) obj1;
        boolean isFolder1 = hierarchy.isFolderNode(first);
        boolean isFolder2 = hierarchy.isFolderNode(second);
        if (isFolder1 && !isFolder2) {
            return 1;
        }
        if (!isFolder1 && isFolder2) {
            return -1;
        }
        // Each text is read through its node's graph; a null text for the first node throws
        // NullPointerException.
        String name1 = ((Graph2D) first.getGraph()).getNodeText(first);
        String name2 = ((Graph2D) second.getGraph()).getNodeText(second);
        if (isFolder1 == isFolder2) {
            return name1.compareTo(name2);
        }
        return 0;
    }
}
