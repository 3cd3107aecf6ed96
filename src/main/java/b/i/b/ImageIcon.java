/*
 * Reads a javax.swing.ImageIcon that was serialized with the serialVersionUID -962022720109015502,
 * on a runtime whose own ImageIcon has another one (see IconData for the form read).
 */
package b.i.b;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class ImageIcon extends b.i.a.IconData implements Serializable {
  private static final long serialVersionUID = -962022720109015502L;

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    read(in);
  }
}
