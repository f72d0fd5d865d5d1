package com.hello.hello.service.realm;

import android.util.Log;

import com.hello.hello.helpers.api.TaskException;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.log.RealmLog;

/**
 * Runs Realm transactions on a given Realm instance. Without one, a default instance is opened
 * for the transaction and closed afterwards.
 * <br><br>
 * A transaction that throws is cancelled and its error is rethrown.
 */
public class RealmTransactor {

    /**
     * A transactor holds at most one Realm. Without one, each transaction opens the default
     * instance and closes it afterwards.
     */
    private static final String TAG = RealmTransactor.class.getSimpleName();

    private Realm realm;

    /**
     * Prefer a different one that takes a Realm instance.
     */
    public static RealmTransactor create() {
        return new RealmTransactor();
    }

    public static RealmTransactor withRealm(Realm realm) {
        return new RealmTransactor(realm);
    }

    private RealmTransactor() {
        realm = null;
    }

    private RealmTransactor(Realm realm) {
        this.realm = realm;
    }

    private boolean hasNoRealm() {
        return realm == null;
    }

    public <T extends RealmObject> void deleteByKey(final Class<T> c, final String key, final RealmTransactor.RecordCallback<T> callback) throws TaskException {

        executeTransaction(new DeleteClassKeyTransaction<>(c, key, callback));

    }

    public interface RecordCallback<T extends RealmObject> {

        void onRecord(Realm realm, T record) throws TaskException;
    }

    public interface Transaction<R> {

        R execute(Realm realm) throws TaskException;
    }

    /**
     * Every call runs in its own write transaction. The output is returned only after a successful
     * commit.
     */
    public <T> T executeTransaction(Transaction<T> t) throws TaskException {
        boolean createdInstance = false;
        T output;
        if (realm == null) {
            realm = Realm.getDefaultInstance();
            createdInstance = true;
        }

        // Beginning a transaction on a Realm that is already in a transaction makes Realm throw.
        try {
            realm.beginTransaction();
        } catch (RuntimeException e) {
            if (createdInstance) {
                realm.close();
                realm = null;
            }
            throw e;
        }
        try {
            output = t.execute(realm);
            realm.commitTransaction();
        } catch (Throwable e) {
            // A transaction is only cancelled while it is still open. The commit may already have
            // completed, or it may itself be the step that failed.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            } else {
                RealmLog.warn("Could not cancel transaction, not currently in a transaction.");
            }
            // Rethrows the original error. Java's precise rethrow limits the checked exceptions to
            // TaskException.
            throw e;
        } finally {
            // Closes only an instance that this call opened. Resetting the field to null makes the
            // next call open a fresh instance.
            if (createdInstance) {
                realm.close();
                realm = null;
            }
        }
        return output;
    }

    /**
     * Returns null when a TaskException is thrown. Runtime exceptions still propagate.
     */
    public <T> T executeSilently(Transaction<T> t) {
        T output = null;
        try {
            output = executeTransaction(t);
        } catch (TaskException e) {
            Log.e(TAG, "Error executing faultless transaction", e);
        }
        return output;
    }

    public <T extends RealmObject> void deleteByKeySilently(final Class<T> c, final String key, final RealmTransactor.RecordCallback<T> callback) {
        try {
            deleteByKey(c, key, callback);
        } catch (TaskException e) {
            Log.e(TAG, "Error executing faultless transaction", e);
        }
    }

    /**
     * Find or create an object by an integer primary key.
     * <p>
     * Requires a Realm instance passed in with {@link #withRealm(Realm)}; throws an
     * IllegalStateException otherwise.
     */
    public <T extends RealmObject> T findById(Class<T> c, int id) {
        if (hasNoRealm()) {
            throw new IllegalStateException("You must pass in a Realm instance using withRealm(realm) to use this method.");
        }
        final T result = RealmQueries.createForRealm(realm).findObjectById(c, id);
        // Realm's createObject works only inside a write transaction. A missing id creates a new
        // object rather than returning null.
        return result == null ? realm.createObject(c, id) : result;
    }

    /**
     * Find or create an object by a string primary key.
     * <p>
     * Requires a Realm instance passed in with {@link #withRealm(Realm)}; throws an
     * IllegalStateException otherwise.
     */
    public <T extends RealmObject> T findByKey(Class<T> c, String key) {
        if (hasNoRealm()) {
            throw new IllegalStateException("You must pass in a Realm instance using withRealm(realm) to use this method.");
        }
        final T result = RealmQueries.createForRealm(realm).findObjectByKey(c, key);
        return result == null ? realm.createObject(c, key) : result;
    }

}
