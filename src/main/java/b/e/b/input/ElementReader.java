/*
 * Reads the <data> elements of one key: read gets each <data> element with the read context
 * pointing at its owner, finish is called once after the whole document.
 */
package b.e.b.input;

import org.w3c.dom.Node;

public interface ElementReader {
  Phase getPhase();

  void read(ReadContext context, Node dataElement) throws DeserializationException;

  void finish(ReadContext context) throws DeserializationException;
}
