// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Realm under its short name: R0 getDefaultInstance, a1 setDefaultConfiguration, O deleteRealm,
 * T0/U0 global/local instance counts, b1 where, M0 createObject, G0 copyToRealm,
 * H0 copyToRealmOrUpdate, D0 copyFromRealm, V0 the table of a class, x0/Z0 add/remove listener.
 */
public abstract class k0 extends BaseRealm {
    static RealmConfiguration defaultConfiguration;

    k0(RealmConfiguration configuration, OsSharedRealm data) {
        super(configuration, data);
    }

    public static Realm R0() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return open(defaultConfiguration);
    }

    public static void a1(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static boolean O(RealmConfiguration configuration) {
        return delete(configuration);
    }

    public static int T0(RealmConfiguration configuration) {
        return globalCount(configuration);
    }

    public static int U0(RealmConfiguration configuration) {
        return localCount(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> b1(Class<E> clazz) {
        w();
        return new RealmQuery<>(this, clazz);
    }

    public Table V0(Class<? extends RealmModel> clazz) {
        return table(clazz);
    }

    public <E extends RealmModel> E M0(Class<E> clazz) {
        w();
        Table table = table(clazz);
        long key = table.createRow();
        return W(clazz, key, true, Collections.<String>emptyList());
    }

    public <E extends RealmModel> E M0(Class<E> clazz, Object primaryKeyValue) {
        w();
        Table table = table(clazz);
        long pk = table.getPrimaryKeyColumn();
        if (pk < 0) {
            throw new IllegalStateException(clazz.getSimpleName() + " has no primary key");
        }
        if (table.findFirst(pk, primaryKeyValue) >= 0) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        long key = table.createRow();
        table.set(key, pk, primaryKeyValue);
        return W(clazz, key, true, Collections.<String>emptyList());
    }

    private <E extends RealmModel> E copy(E object, boolean update) {
        w();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (!x.isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        Map<RealmModel, RealmObjectProxy> cache = new HashMap<>();
        return mediator.c((Realm) this, object, update, cache, EnumSet.noneOf(ImportFlag.class));
    }

    public <E extends RealmModel> E G0(E object) {
        return copy(object, false);
    }

    public <E extends RealmModel> E H0(E object) {
        return copy(object, true);
    }

    public <E extends RealmModel> E D0(E object) {
        w();
        if (!z0.isManaged(object) || !z0.isValid(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return mediator.e(object, Integer.MAX_VALUE, new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
    }

    public <E extends RealmModel> List<E> D0(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache = new HashMap<>();
        for (E object : objects) {
            copies.add(mediator.e(object, Integer.MAX_VALUE, cache));
        }
        return copies;
    }

    public void x0(q0<? extends k0> listener) {
        w();
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realmListeners.add(listener);
    }

    public void Z0(q0<? extends k0> listener) {
        realmListeners.remove(listener);
    }
}
