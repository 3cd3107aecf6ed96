/*
 * Supplies a DataAcceptor whose accept always returns false, so every object is rejected.
 */
package app.table;

import app.util.DataAcceptor;

/**
 * A filter that rejects every object.
 */
class RejectAllFilter implements DataAcceptor {
    private final RealizerHost host;

    RejectAllFilter(RealizerHost host) {
        this.host = host;
    }

    public boolean accept(Object o) {
        return false;
    }
}
