package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.SessionManager;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.RealmObject;

import org.json.JSONObject;

/**
 * RequestHelpers contains static shortcuts to the shared {@link RealmTransactor} and the user store.
 */
abstract class RequestHelpers {
    /**
     * Runs the task through {@link RealmTransactor#executeSilently(RealmTransactor.Transaction)}.
     * @param task    The task to be executed
     * @param <T>   The task's return type
     * @return      The result of the task
     */
    protected static <T> T runTask(RealmTransactor.Transaction<T> task) {
        // RealmTransactor.create() is called on every use; this class holds no transactor, so
        // calls share no state here.
        return RealmTransactor.create().executeSilently(task);
    }

    /**
     * Delegates to {@link RealmTransactor#deleteByKeySilently(Class, String, RealmTransactor.RecordCallback)}.
     * @param type  The type of Realm object
     * @param key   The key passed on to the transactor
     * @param callback  The callback passed on to the transactor
     * @param <T>   The data type
     */
    protected static <T extends RealmObject> void registerListener(Class<T> type, String key, RealmTransactor.RecordCallback<T> callback) {
        // Despite the method name, this hands type, key and callback to deleteByKeySilently;
        // nothing else is registered here.
        RealmTransactor.create().deleteByKeySilently(type, key, callback);
    }

    /**
     * Same as {@link #runTask(RealmTransactor.Transaction)}, but through
     * {@link RealmTransactor#executeTransaction(RealmTransactor.Transaction)}, which may throw.
     * @param task  The task to be executed
     * @param <T>   The return type of task
     * @return  The result of the transaction
     * @throws TaskException    Any exception thrown by the transaction
     */
    protected static <T> T runTaskChecked(RealmTransactor.Transaction<T> task) throws TaskException {
        // Unlike runTask, failures reach the caller as TaskException, so callers must handle or
        // declare it.
        return RealmTransactor.create().executeTransaction(task);
    }

    /**
     * Same as {@link #registerListener(Class, String, RealmTransactor.RecordCallback)}, but through
     * {@link RealmTransactor#deleteByKey(Class, String, RealmTransactor.RecordCallback)}, which may throw.
     * @param type      The Realm object type
     * @param key       The key passed on to the transactor
     * @param callback  The callback passed on to the transactor
     * @param <T>       The type
     * @throws TaskException    Any exception thrown by the transaction
     */
    protected static <T extends RealmObject> void registerListenerChecked(Class<T> type, String key, RealmTransactor.RecordCallback<T> callback) throws TaskException {
        // Checked counterpart of registerListener: the same delete call, but a TaskException
        // reaches the caller.
        RealmTransactor.create().deleteByKey(type, key, callback);
    }

    /**
     * Passes the endpoint to the user store and returns its JSON promise.
     * @param endpoint  The request description
     * @return  A promise of a JSON object
     */
    protected static Promise<JSONObject> requestJson(Endpoint endpoint) {
        // The user store is looked up from SessionManager on every call rather than cached, so
        // each request goes to the store current at that moment.
        return SessionManager.getInstance().getUserStore().sendEndpointRequest(endpoint);
    }

}
