/*
 * The state factory of a PortLayoutConfigurator (createStateFactory).
 */
package app.table;

import app.layout.StateFactory;

final class PortHandleProvider implements StateFactory {
  /**
   * Neither argument is kept.
   */
  PortHandleProvider(PortLayoutConfigurator owner, Object unused) {
  }
}
