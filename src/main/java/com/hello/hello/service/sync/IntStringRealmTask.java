/*
 * Holds an int and a string fixed at construction, so the save can run later inside whatever realm
 * the caller passes to execute.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

/**
 * Realm transaction that passes number and text to UserSyncService.saveCoverImageId, then
 * returns null.
 */
public final class IntStringRealmTask implements RealmTransactor.Transaction {
    public final int number;
    public final String text;

    public IntStringRealmTask(int i, String str) {
        this.number = i;
        this.text = str;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        UserSyncService.saveCoverImageId(this.number, this.text, realm);
        return null;
    }
}
