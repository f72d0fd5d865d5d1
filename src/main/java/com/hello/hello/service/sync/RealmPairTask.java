/*
 * Realm transaction holding a key and a value; execute passes them, in that order, with the given
 * realm to UserSyncService.saveName and returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

public final class RealmPairTask implements RealmTransactor.Transaction {
    public final String key;
    public final String value;

    public RealmPairTask(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        UserSyncService.saveName(key, value, realm);
        return null;
    }
}
