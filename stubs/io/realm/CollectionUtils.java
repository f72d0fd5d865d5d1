// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

/** Prepares a RealmAny for storing in a Realm. */
final class CollectionUtils {
    private CollectionUtils() {
    }

    static RealmAny copyToRealmIfNeeded(BaseRealm realm, RealmAny value) {
        if (value == null) {
            return new RealmAny(RealmAnyOperator.fromNativeRealmAny(realm, null));
        }
        return value;
    }
}
