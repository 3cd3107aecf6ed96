/*
 * Writes user data as <UserData class="..."> holding the text the codec makes of it; null user
 * data writes nothing.
 */
package graph.io.edge.realizer;

import b.codec.ObjectCodec;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlWriter;

import java.io.IOException;

final class UserDataWriter {
    private UserDataWriter() {
    }

    static void write(Object value, WriteContext context, XmlWriter writer, ObjectCodec codec) throws WriteException {
        if (value == null) {
            return;
        }
        String text;
        try {
            text = codec.encode(value);
        } catch (IOException e) {
            throw new WriteException("Cannot encode user data of " + value.getClass().getName(), e);
        }
        writer.writeStartElement("UserData", RealizerWriter.NS).writeAttribute("class", value.getClass().getName())
                .writeText(text).writeEndElement();
    }
}
