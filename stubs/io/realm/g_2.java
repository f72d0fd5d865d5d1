// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

/** Prepares a RealmAny for storing in a Realm. */
final class g_2 {
    private g_2() {
    }

    static RealmAny c(BaseRealm realm, RealmAny value) {
        if (value == null) {
            return new RealmAny(o0.b(realm, null));
        }
        return value;
    }
}
