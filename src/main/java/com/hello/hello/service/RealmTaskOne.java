package com.hello.hello.service;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.k0;

/**
 * Stateless singleton transaction; it runs SessionManager.access$processRealm on the given realm
 * and yields no result.
 */
public final class RealmTaskOne implements RealmTransactor.Transaction {
    public static final RealmTaskOne INSTANCE;

    private RealmTaskOne() {
    }

    @Override
    public final Object execute(k0 realm) throws TaskException {
        SessionManager.access$processRealm(realm);
        return null;
    }

    static {
        INSTANCE = new RealmTaskOne();
    }
}
