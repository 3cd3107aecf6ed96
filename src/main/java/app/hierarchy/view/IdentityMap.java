/*
 * Map view that returns each key as its own value.
 */
package app.hierarchy.view;

import app.data.MapAdapter;

class IdentityMap extends MapAdapter {

    public Object get(Object obj) {
        return obj;
    }
}
