// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

/** Flags for copying objects into a Realm; the in-memory store writes every field either way. */
public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
