/*
 * Contract for serializers that report which types they support and create handles for an object,
 * plain or under a given name. They also write their content to an XmlWriter within a write
 * context.
 */
package graph.io.edge.realizer;

import b.e.b.output.SerializerContext;
import b.e.b.output.WriteContext;
import b.e.b.output.WriteException;
import b.e.b.output.XmlWriter;

import java.util.Collection;

public interface Serializer {

    SerializerHandle createSerializer( Object forObject, SerializerContext ctx );

    SerializerHandle createNamedSerializer( Object forObject, SerializerContext ctx, String name );

    boolean canSerialize( Object type );

    Collection getSupportedTypes();

    void writeContent( WriteContext context, XmlWriter graphmlDoc ) throws WriteException;
}
