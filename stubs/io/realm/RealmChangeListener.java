// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

/** Told after a commit that changed what it watches. */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
