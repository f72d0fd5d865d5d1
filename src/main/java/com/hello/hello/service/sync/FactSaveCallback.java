/*
 * Holds its arguments from construction until the transactor supplies a realm, so the save runs
 * inside that transaction; execute always returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

/**
 * Realm transaction that forwards the value and flag to UserSyncService.saveBlockedByMe.
 */
public final class FactSaveCallback implements RealmTransactor.Transaction {
    public final String value;
    public final boolean flag;

    public FactSaveCallback(String value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

    @Override
    public Object execute(Realm realm) throws TaskException {
        UserSyncService.saveBlockedByMe(value, flag, realm);
        return null;
    }
}
