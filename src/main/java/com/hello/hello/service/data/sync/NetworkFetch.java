package com.hello.hello.service.data.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.SessionManager;
import com.hello.hello.service.firebase.query.DatabaseQuery;
import com.hello.hello.service.realm.RealmTransactor;

/**
 * This class is what all Network Fetch classes inherit from. Each class that inherits from this class
 * has 2 generic parameters as seen in the declaration of this class. The first one is
 * corresponding to the data that will come back from the network. The second one
 * corresponds to what the final result of the network fetch request will be.
 */

public abstract class NetworkFetch<NetworkResult, ServiceResult> {

    /**
     * Runs the transaction through the RealmTransactor.
     */
    public static <T> T execute(RealmTransactor.Transaction<T> transaction) throws TaskException {
        // Each call creates a new RealmTransactor. The transaction's return value is handed back,
        // and its TaskException propagates.
        return RealmTransactor.create().executeTransaction(transaction);
    }

    /**
     * This method builds a promise using the user store of the SessionManager.
     * @param request The DatabaseQuery to fetch
     * @return Returns a Promise.
     */
    protected static <T> Promise<T> buildRequest(DatabaseQuery<T> request) {
        // The user store is looked up on every call and not cached.
        return SessionManager
                .getInstance()
                .getUserStore()
                .fetchFirebaseValue(request);
    }

    /**
     * Same as {@link #execute(RealmTransactor.Transaction)}; the name the asset loaders use.
     */
    public static <T> T runTransaction(RealmTransactor.Transaction<T> transaction) throws TaskException {
        return execute(transaction);
    }

    /**
     * Same as {@link #buildRequest(DatabaseQuery)}; the name some subclasses use.
     */
    protected static <T> Promise<T> fetch(DatabaseQuery<T> request) {
        return buildRequest(request);
    }

    /**
     * The query of this fetch. A subclass overrides one of buildRequest, buildEndpoint and
     * createRequest; each of them falls back to the next.
     */
    public DatabaseQuery<NetworkResult> buildRequest() {
        return buildEndpoint();
    }

    public DatabaseQuery<NetworkResult> buildEndpoint() {
        return createRequest();
    }

    public DatabaseQuery<NetworkResult> createRequest() {
        throw new IllegalStateException("No query defined for " + getClass().getSimpleName());
    }

    /**
     * Runs the fetch and stores its result. A subclass overrides fetch or load; fetch falls back
     * to load, and load without an override rejects.
     */
    public Promise<ServiceResult> fetch() {
        return load();
    }

    public Promise<ServiceResult> load() {
        return Promise.rejected(new TaskException("Nothing to load for " + getClass().getSimpleName()));
    }
}
