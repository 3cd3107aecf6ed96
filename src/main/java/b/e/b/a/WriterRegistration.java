/*
 * What a writer registrar sees: the write context, and the place to add an output handler under a
 * scope slot.
 */
package b.e.b.a;

import b.e.b.Scopes;

public interface WriterRegistration {
  WriteContext getContext();

  void addWriter(OutputHandler handler, Scopes scope);
}
