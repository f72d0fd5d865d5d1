// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal;

import io.realm.ProxyState;

/** A managed object: a() binds it to the row in the current object context, b() is its state. */
public interface RealmObjectProxy extends io.realm.RealmModel {
    void a();

    ProxyState<?> b();

    default void realm$injectObjectContext() {
        a();
    }

    /** Depth at which an unmanaged copy was made, and the copy. */
    class CacheData<E> {
        public int a;
        public final E b;

        public CacheData(int minDepth, E object) {
            this.a = minDepth;
            this.b = object;
        }
    }
}
