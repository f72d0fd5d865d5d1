package com.hello.hello.service;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

/**
 * Stateless singleton transaction; it runs SessionManager.deleteObjectsMarkedDeleted on the given
 * realm and always returns null.
 */
public final class RealmTaskTwo implements RealmTransactor.Transaction {
    public static final RealmTaskTwo INSTANCE;

    private RealmTaskTwo() {
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        SessionManager.deleteObjectsMarkedDeleted(realm);
        return null;
    }

    static {
        INSTANCE = new RealmTaskTwo();
    }
}
