// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

/** RealmAny under its short name; a is its Type. */
public abstract class l0 {
    public enum a {
        INTEGER, BOOLEAN, STRING, BINARY, DATE, FLOAT, DOUBLE, DECIMAL128, OBJECT_ID, OBJECT, UUID, NULL
    }
}
