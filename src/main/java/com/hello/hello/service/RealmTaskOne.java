package com.hello.hello.service;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

/**
 * Stateless singleton transaction; it runs SessionManager.deleteUserObjects on the given realm
 * and yields no result.
 */
public final class RealmTaskOne implements RealmTransactor.Transaction {
    public static final RealmTaskOne INSTANCE;

    private RealmTaskOne() {
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        SessionManager.deleteUserObjects(realm);
        return null;
    }

    static {
        INSTANCE = new RealmTaskOne();
    }
}
