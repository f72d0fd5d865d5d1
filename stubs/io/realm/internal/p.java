// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal;

/** RealmObjectProxy under its short name. */
public interface p extends RealmObjectProxy {
    @Override
    io.realm.j0<?> b();

    /** CacheData under its short name. */
    class a<E> extends RealmObjectProxy.CacheData<E> {
        public a(int minDepth, E object) {
            super(minDepth, object);
        }
    }
}
