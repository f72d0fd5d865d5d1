package com.hello.hello.service;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

/**
 * Stateless singleton transaction; it runs SessionManager.deleteAllObjects on
 * the given realm and always returns null.
 */
public final class RealmTaskThree implements RealmTransactor.Transaction {
    public static final RealmTaskThree INSTANCE;

    private RealmTaskThree() {
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        SessionManager.deleteAllObjects(realm);
        return null;
    }

    static {
        INSTANCE = new RealmTaskThree();
    }
}
