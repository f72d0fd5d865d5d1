// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

/** RealmModel under its short name, as the sources in src/main/java/io/realm call it. */
public interface w0 extends RealmModel {
}
