/*
 * One shared resource of a document: its id, a label, the serializer that writes its value, and
 * the value.
 */
package graph.io.edge.realizer;

import b.e.b.a.OutputSerializer;

interface ResourceItem {
    String getId();

    String getLabel();

    OutputSerializer getHandler();

    Object getValue();
}
