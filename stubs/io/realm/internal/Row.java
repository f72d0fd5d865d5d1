// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm.internal;

/** One stored object. */
public interface Row extends r {
}
