// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import android.content.Context;

import io.realm.internal.OsSharedRealm;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A Realm instance; the work every instance shares is in {@link BaseRealm}. */
public class Realm extends BaseRealm {
    static File filesDir;
    static RealmConfiguration defaultConfiguration;

    Realm(RealmConfiguration configuration, OsSharedRealm data) {
        super(configuration, data);
    }

    /** Runs inside a write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (filesDir == null) {
            filesDir = context.getFilesDir();
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return open(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return open(configuration);
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        return delete(configuration);
    }

    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        return globalCount(configuration);
    }

    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        return localCount(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Unlike Realm, whose createObject(Class) throws a RealmException when the class has a primary
     * key, this stub creates the row without checking for a primary key.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        Table table = table(clazz);
        long key = table.createRow();
        return get(clazz, key, true, Collections.<String>emptyList());
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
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
        return get(clazz, key, true, Collections.<String>emptyList());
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
        return mediator.copyOrUpdate(this, object, update, cache, EnumSet.noneOf(ImportFlag.class));
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        checkIfValid();
        if (!RealmObject.isManaged(object) || !RealmObject.isValid(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return mediator.createDetachedCopy(object, Integer.MAX_VALUE, new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
    }

    /**
     * Realm checks that the instance is open and that each object is valid and managed before
     * detaching it, while this stub copies every object without those checks.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache = new HashMap<>();
        for (E object : objects) {
            copies.add(mediator.createDetachedCopy(object, Integer.MAX_VALUE, cache));
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        Table table = table(clazz);
        for (long key : table.keys()) {
            table.deleteRow(key);
        }
    }

    public void deleteAll() {
        checkIfValid();
        sharedRealm.deleteAll();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkIfValid();
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realmListeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        realmListeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        realmListeners.clear();
    }
}
