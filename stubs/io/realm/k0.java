// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Realm under its short name, as the generated proxies in src/main/java/io/realm call it:
 * getTable the table of a class, G0 copyToRealm, H0 copyToRealmOrUpdate.
 */
public abstract class k0 extends BaseRealm {
    k0(RealmConfiguration configuration, OsSharedRealm data) {
        super(configuration, data);
    }

    public Table getTable(Class<? extends RealmModel> clazz) {
        return table(clazz);
    }

    private <E extends RealmModel> E copy(E object, boolean update) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (!sharedRealm.isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        Map<RealmModel, RealmObjectProxy> cache = new HashMap<>();
        return mediator.copyOrUpdate((Realm) this, object, update, cache, EnumSet.noneOf(ImportFlag.class));
    }

    public <E extends RealmModel> E G0(E object) {
        return copy(object, false);
    }

    public <E extends RealmModel> E H0(E object) {
        return copy(object, true);
    }
}
