package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.k0;

public final class RealmCloseTask implements RealmTransactor.Transaction {
    /**
     * Stateless, so a single shared instance is used; the constructor is private.
     */
    public static final RealmCloseTask instance = new RealmCloseTask();

    private RealmCloseTask() {
    }

    @Override
    public final Object execute(k0 realm) throws TaskException {
        // Only the realm is passed; the task carries no data of its own.
        UserSyncService.access$4800(realm);
        return null;
    }
}
