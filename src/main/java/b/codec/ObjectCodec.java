/*
 * Turns an object into text that can be stored in a document.
 */
package b.codec;

import java.io.IOException;

public interface ObjectCodec {
  String encode(Object value) throws IOException;
}
