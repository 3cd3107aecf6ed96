/*
 * Writes a port's user data through UserDataWriter, under the "portuserdata" type name registered
 * with the PortElementSerializer base.
 */
package graph.io.edge.realizer;

import b.codec.Codecs;
import b.codec.ObjectCodec;
import b.e.b.a.WriteContext;
import b.e.b.a.WriteException;
import b.e.b.a.XmlWriter;
import app.table.BitWord;
import app.table.Port;

public class PortUserDataSerializer extends PortElementSerializer {
    private static final long seed = BitWord.of(-4247820307212033032L, -5539192396476203684L, null).mix(50808563191545L);

    protected String getTypeName() {
        long seedMask = seed ^ 0x58f7f1b0c74bL;
        return "portuserdata";
    }

    protected void writePortContent(Port port, XmlWriter graphmlDoc, WriteContext ctx) throws WriteException {
        // The codec comes from getDataProvider, so a subclass can change the encoding by
        // overriding that one method without touching this write path.
        UserDataWriter.write(port.getUserData(), ctx, graphmlDoc, getDataProvider());
    }

    protected ObjectCodec getDataProvider() {
        return Codecs.defaultCodec();
    }
}
