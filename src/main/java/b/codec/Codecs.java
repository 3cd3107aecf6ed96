/*
 * The object codecs at hand. The default codec writes the object with Java serialization and
 * gives the bytes as Base64 text; an object that is not serializable fails with
 * NotSerializableException.
 */
package b.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Base64;

public final class Codecs {
  private static final ObjectCodec DEFAULT = value -> {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(value);
    }
    return Base64.getEncoder().encodeToString(bytes.toByteArray());
  };

  private Codecs() {
  }

  public static ObjectCodec defaultCodec() {
    return DEFAULT;
  }
}
