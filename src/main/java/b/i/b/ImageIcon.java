/*
 * Reads a javax.swing.ImageIcon that was serialized with the serialVersionUID -962022720109015502
 * on a runtime whose own ImageIcon has another UID. It takes the JDK's serialized form (the
 * fields description, imageObserver, width, height and accessibleContext, then the icon's width,
 * height and ARGB pixels or null), and resolve() gives back a real ImageIcon with that picture.
 */
package b.i.b;

import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class ImageIcon implements Serializable {
  private static final long serialVersionUID = -962022720109015502L;

  private transient String description;
  private transient ImageObserver imageObserver;
  private transient int width;
  private transient int height;
  private transient int[] pixels;

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    ObjectInputStream.GetField fields = in.readFields();
    description = (String) fields.get("description", null);
    imageObserver = (ImageObserver) fields.get("imageObserver", null);
    width = in.readInt();
    height = in.readInt();
    pixels = (int[]) in.readObject();
  }

  public Object resolve() {
    javax.swing.ImageIcon icon = pixels == null ? new javax.swing.ImageIcon()
        : new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(
            width, height, ColorModel.getRGBdefault(), pixels, 0, width)));
    icon.setDescription(description);
    icon.setImageObserver(imageObserver);
    return icon;
  }
}
