/*
 * Maps a class name before it is written to GraphML, so a document can name classes other than
 * the runtime ones. Found in the write context under this interface.
 */
package b.e.b;

import b.e.b.a.WriteContext;

public interface ClassNameMapper {
  String mapClassName(String className, WriteContext context);
}
