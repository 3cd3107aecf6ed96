/*
 * The picture of a javax.swing.ImageIcon as the JDK serializes it, read by the compatibility
 * ImageIcon classes: the fields description, imageObserver, width, height and accessibleContext,
 * then the icon's width, height and ARGB pixels or null. resolve() gives back a real ImageIcon.
 */
package b.i.a;

import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.io.ObjectInputStream;

public abstract class IconData {
  private String description;
  private ImageObserver imageObserver;
  private int width;
  private int height;
  private int[] pixels;

  protected void read(ObjectInputStream in) throws IOException, ClassNotFoundException {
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
