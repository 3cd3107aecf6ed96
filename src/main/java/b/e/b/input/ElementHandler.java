/*
 * Offered every <key> definition of a document, in the order the handlers were added; it claims a
 * key by setting the element reader for its data.
 */
package b.e.b.input;

public interface ElementHandler {
  void handle(ElementContext context);
}
