// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

/** Marks a class whose objects a Realm stores. */
public interface RealmModel {
}
