/*
 * Writes the labels of realizers; found in the write context under this interface, where
 * realizer writers look it up for each label they write.
 */
package b.e.b.a;

public interface LabelWriter {
  void write(Object label, WriteContext context) throws WriteException;
}
