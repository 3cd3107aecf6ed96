/*
 * What a writer registrar sees: the write context, and the places to add an output handler under a
 * scope slot, a value handler (a serializer tried before those of the GraphMLBase) and an object
 * to look up by class.
 */
package b.e.b.a;

import b.e.b.Scopes;

public interface WriterRegistration {
  WriteContext getContext();

  void addWriter(OutputHandler handler, Scopes scope);

  void addValueHandler(OutputSerializer handler);

  void register(Class type, Object value);
}
