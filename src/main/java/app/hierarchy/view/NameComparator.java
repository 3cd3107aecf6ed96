/*
 * Orders nodes so that folder nodes come after all others and, within the same kind, by node text
 * in String.compareTo order.
 */
package app.hierarchy.view;

import app.graph.Node2;
import app.table.Graph2D;

import java.util.Comparator;

class NameComparator implements Comparator {

    HierarchyManager style;


    NameComparator(HierarchyManager style) {
        this.style = style;
    }

    public int compare(Object obj, Object obj1) {
        Node2 first = (Node2) obj;
        Node2 second = (Node2) obj1;
        boolean isSel1 = style.isFolderNode(first);
        boolean isSel2 = style.isFolderNode(second);
        if (isSel1 && !isSel2) {
            return 1;
        }
        if (!isSel1 && isSel2) {
            return -1;
        }
        // Each text is read through its node's graph; a null text for the first node throws
        // NullPointerException.
        String name1 = ((Graph2D) first.getGraph()).getNodeText(first);
        String name2 = ((Graph2D) second.getGraph()).getNodeText(second);
        if (isSel1 == isSel2) {
            return name1.compareTo(name2);
        }
        return 0;
    }
}
