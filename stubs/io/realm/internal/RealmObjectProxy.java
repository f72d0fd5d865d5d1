// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal;

import io.realm.ProxyState;

/**
 * A managed object: realm$injectObjectContext binds it to the row in the current object context,
 * realmGet$proxyState is its state.
 */
public interface RealmObjectProxy extends io.realm.RealmModel {
    void realm$injectObjectContext();

    ProxyState<?> realmGet$proxyState();

    /** Depth at which an unmanaged copy was made, and the copy. */
    class CacheData<E> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
