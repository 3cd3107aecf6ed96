/*
 * Decides whether an object is accepted.
 */
package app.util;

public interface DataAcceptor {
  boolean accept(Object object);
}
