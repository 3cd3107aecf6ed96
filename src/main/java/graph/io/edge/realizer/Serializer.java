/*
 * Contract for serializers that report which types they support and create handles for an object,
 * plain or under a given name. They also write their content to an XmlWriter within a write
 * context.
 */
package graph.io.edge.realizer;

import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlWriter;

import java.util.Collection;

public interface Serializer {

    SerializerHandle createSerializer( Object forObject, WriteContext ctx );

    SerializerHandle createNamedSerializer( Object forObject, WriteContext ctx, String name );

    boolean canSerialize( Object type );

    Collection getSupportedTypes();

    void writeContent( WriteContext context, XmlWriter graphmlDoc ) throws WriteException;
}
