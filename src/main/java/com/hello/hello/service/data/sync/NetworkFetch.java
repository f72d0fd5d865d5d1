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



}
