/*
 * Writes items it knows as XML. The write context offers it each item to serialize; it writes and
 * calls setHandled(true), or leaves the event alone for the next serializer.
 */
package b.e.b.a;

public interface OutputSerializer {
  void serialize(SerializationEvent event) throws WriteException;
}
