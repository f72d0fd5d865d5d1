package com.hello.hello.service;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.k0;

/**
 * Stateless singleton transaction; it runs SessionManager.access$unsubscribeFrom on the given
 * realm and always returns null.
 */
public final class RealmTaskTwo implements RealmTransactor.Transaction {
    public static final RealmTaskTwo INSTANCE;

    private RealmTaskTwo() {
    }

    @Override
    public final Object execute(k0 realm) throws TaskException {
        SessionManager.access$unsubscribeFrom(realm);
        return null;
    }

    static {
        INSTANCE = new RealmTaskTwo();
    }
}
