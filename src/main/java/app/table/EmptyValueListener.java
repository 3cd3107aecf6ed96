/*
 * A ValueListener whose begin and end callbacks both do nothing.
 */
package app.table;

import app.util.ValueListener;

/**
 * Empty listener implementation.
 * 
 */
class EmptyValueListener implements ValueListener {
  public void onBegin(double x) {
  }

  public void onEnd(double x) {
  }
}
