// In-memory stand-in for Realm's library (io.realm), which cannot load its native code on a JVM.
package io.realm;

import android.content.Context;

import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;

import java.io.File;
import java.util.List;

/** A Realm instance; the obfuscated names are in {@link k0}, the work in {@link a}. */
public class Realm extends k0 {
    static File filesDir;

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
        return R0();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return open(configuration);
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        a1(configuration);
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        return O(configuration);
    }

    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        return T0(configuration);
    }

    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        return U0(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return b1(clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        return M0(clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return M0(clazz, primaryKeyValue);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return G0(object);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return H0(object);
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        return D0(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        return D0(objects);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        w();
        Table table = V0(clazz);
        for (long key : table.keys()) {
            table.deleteRow(key);
        }
    }

    public void deleteAll() {
        w();
        x.deleteAll();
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
        x0(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        Z0(listener);
    }

    public void removeAllChangeListeners() {
        realmListeners.clear();
    }
}
