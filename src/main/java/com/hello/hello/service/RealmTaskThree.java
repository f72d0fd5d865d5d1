package com.hello.hello.service;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.k0;

/**
 * Stateless singleton transaction; it runs SessionManager.access$unsubscribeFromQueryResults on
 * the given realm and always returns null.
 */
public final class RealmTaskThree implements RealmTransactor.Transaction {
    public static final RealmTaskThree INSTANCE;

    private RealmTaskThree() {
    }

    @Override
    public final Object execute(k0 realm) throws TaskException {
        SessionManager.access$unsubscribeFromQueryResults(realm);
        return null;
    }

    static {
        INSTANCE = new RealmTaskThree();
    }
}
