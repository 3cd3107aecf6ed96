/*
 * When an element reader reads its data: ELEMENT reads each <data> element as the document walk
 * meets it.
 */
package b.e.b.input;

public enum Phase {
  ELEMENT
}
