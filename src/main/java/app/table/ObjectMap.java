/*
 * A map from objects to objects, keyed by identity.
 */
package app.table;

import java.util.IdentityHashMap;

final class ObjectMap extends IdentityHashMap {
}
