/*
 * Writes a small ImageIcon with ObjectOutputStream, patches the serialVersionUID in its class
 * descriptor, and reads it back through SerialCompatInputStream and through SerialVersionProbe.
 * With a UID that differs from the local class, SerialCompatInputStream still returns a real
 * ImageIcon with its description, size and pixels. The probe records the UID it met, and on a
 * foreign UID it throws InvalidClassException.
 */
package app.serial;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class SerialCompatInputStreamTest {
  private static final long LOCAL = ObjectStreamClass.lookup(ImageIcon.class).getSerialVersionUID();
  /**
   * Of two fixed UIDs, FOREIGN takes the one that is not the local value, so it always differs
   * from LOCAL.
   */
  private static final long FOREIGN = LOCAL == 532615968316031794L ? -962022720109015502L : 532615968316031794L;

  /** A 2x3 icon with one coloured pixel, written by ObjectOutputStream, its UID set to uid. */
  private static byte[] iconStream(long uid) throws Exception {
    BufferedImage img = new BufferedImage(2, 3, BufferedImage.TYPE_INT_ARGB);
    // One opaque pixel sits in an otherwise transparent image, so reading it back checks both the
    // set pixel and an untouched one.
    img.setRGB(1, 2, 0xff123456);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(new ImageIcon(img, "pic"));
    }
    byte[] data = bytes.toByteArray();
    byte[] name = "javax.swing.ImageIcon".getBytes(StandardCharsets.UTF_8);
    // The class name first appears in the icon's class descriptor, and serialization writes the
    // 8-byte UID right after it; ByteBuffer writes it big-endian, the byte order serialization
    // uses.
    for (int i = 0; ; i++) {
      if (Arrays.equals(data, i, i + name.length, name, 0, name.length)) {
        ByteBuffer.wrap(data, i + name.length, 8).putLong(uid);
        return data;
      }
    }
  }

  private static Object read(byte[] data) throws Exception {
    try (SerialCompatInputStream in = new SerialCompatInputStream(new ByteArrayInputStream(data))) {
      return in.readObject();
    }
  }

  @Test
  void foreignUidIconComesBackAsRealIconWithItsPicture() throws Exception {
    ImageIcon icon = (ImageIcon) read(iconStream(FOREIGN));
    assertEquals("pic", icon.getDescription());
    assertEquals(2, icon.getIconWidth());
    assertEquals(3, icon.getIconHeight());
    BufferedImage painted = new BufferedImage(2, 3, BufferedImage.TYPE_INT_ARGB);
    icon.paintIcon(null, painted.getGraphics(), 0, 0);
    assertEquals(0xff123456, painted.getRGB(1, 2));
    assertEquals(0, painted.getRGB(0, 0));
  }

  @Test
  void sameUidIconReadsNormally() throws Exception {
    ImageIcon icon = (ImageIcon) read(iconStream(LOCAL));
    assertEquals("pic", icon.getDescription());
    assertEquals(2, icon.getIconWidth());
  }

  @Test
  void probeRecordsTheUidOfEachStream() throws Exception {
    SerialVersionProbe same = new SerialVersionProbe(new ByteArrayInputStream(iconStream(LOCAL)));
    assertTrue(same.readObject() instanceof ImageIcon);
    assertEquals(LOCAL, same.getSerialVersion());
    SerialVersionProbe other = new SerialVersionProbe(new ByteArrayInputStream(iconStream(FOREIGN)));
    assertThrows(InvalidClassException.class, other::readObject);
    assertEquals(FOREIGN, other.getSerialVersion());
  }
}
