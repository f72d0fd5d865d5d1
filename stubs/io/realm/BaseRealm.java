// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.OsSharedRealm;

/** The base of every Realm instance; its work is in {@link a}. */
public abstract class BaseRealm extends a {
    BaseRealm(RealmConfiguration configuration, OsSharedRealm data) {
        super(configuration, data);
    }
}
