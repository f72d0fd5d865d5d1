/*
 * Field-free Realm transaction shared through its static instance; execute only calls
 * UserSyncService.clearDeclinedSuggestions with the realm it receives and returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

public final class RealmCloseTask implements RealmTransactor.Transaction {
    public static final RealmCloseTask instance = new RealmCloseTask();

    private RealmCloseTask() {
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        UserSyncService.clearDeclinedSuggestions(realm);
        return null;
    }
}
