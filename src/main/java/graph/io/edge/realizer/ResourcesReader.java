/*
 * Reads <Image> (what ResourcesWriter writes) as an ImageIcon.
 */
package graph.io.edge.realizer;

import b.e.b.input.DeserializationException;
import b.e.b.input.ParseEvent;
import b.e.b.input.ValueDeserializer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

class ResourcesReader implements ValueDeserializer {
    /**
     * The owner is not kept; the reader holds no state.
     */
    ResourcesReader(GraphMLSerializer owner) {
    }

    public void parse(ParseEvent event) throws DeserializationException {
        if (RealizerXml.is(event.getXmlNode(), "Image")) {
            try {
                // The text is trimmed first because the basic Base64 decoder rejects surrounding
                // whitespace such as indentation; any other bad character raises
                // IllegalArgumentException, which is caught below.
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(event.getXmlNode().getTextContent().trim())));
                // ImageIO.read returns null, rather than throwing, when no installed reader
                // recognises the bytes.
                if (image == null) {
                    throw new DeserializationException("Not an image");
                }
                event.setResult(new ImageIcon(image));
            } catch (IOException | IllegalArgumentException e) {
                // Decoding and I/O failures both become one DeserializationException that keeps
                // the cause.
                throw new DeserializationException("Cannot read image: " + e.getMessage(), e);
            }
        }
    }
}
