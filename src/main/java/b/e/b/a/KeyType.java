/*
 * The category of the value a data key holds; COMPLEX values are written as XML elements.
 */
package b.e.b.a;

public enum KeyType {
  COMPLEX
}
