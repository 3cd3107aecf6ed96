/*
 * Adds output handlers to a write once its lookups and properties are set.
 */
package b.e.b.a;

public interface WriterRegistrar {
  void register(WriterRegistration registration);
}
