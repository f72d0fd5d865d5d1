// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

/** RealmChangeListener under its short name, the type {@link BaseRealm} keeps its listeners as. */
public interface q0<T> {
    void onChange(T t);
}
