/*
 * Makes a value of an XML node it knows and sets it as the event's result; other nodes are left
 * for the next deserializer.
 */
package b.e.b.input;

public interface ValueDeserializer {
  void parse(ParseEvent event) throws DeserializationException;
}
