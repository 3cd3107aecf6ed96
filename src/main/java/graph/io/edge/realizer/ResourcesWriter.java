/*
 * Writes icons, the shared resources of labels, as <Image> holding the Base64 text of a PNG
 * picture of the icon; ResourcesReader reads them back.
 */
package graph.io.edge.realizer;

import b.e.b.a.OutputSerializer;
import b.e.b.a.SerializationEvent;
import b.e.b.a.WriteException;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.swing.Icon;

class ResourcesWriter implements OutputSerializer {
    ResourcesWriter(GraphMLSerializer owner) {
    }

    public void serialize(SerializationEvent event) throws WriteException {
        if (event.getItem() instanceof Icon) {
            Icon icon = (Icon) event.getItem();
            // Each side is at least 1 because BufferedImage rejects zero sizes, so an icon
            // reporting 0 by 0 becomes a 1 by 1 transparent picture, as ARGB pixels start fully
            // transparent.
            BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            // No component is given, so the icon paints at the origin with only the graphics.
            icon.paintIcon(null, g, 0, 0);
            // The graphics are released before the pixels are encoded.
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                // PNG keeps the alpha channel, so transparent parts survive the round trip through
                // ResourcesReader.
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new WriteException("Cannot write icon " + icon, e);
            }
            // The basic encoder writes the bytes as a single line with no breaks, which
            // ResourcesReader decodes after trimming.
            event.getWriter().writeStartElement("Image", RealizerXml.NS).writeText(Base64.getEncoder().encodeToString(png.toByteArray())).writeEndElement();
            event.setHandled(true);
        }
    }
}
