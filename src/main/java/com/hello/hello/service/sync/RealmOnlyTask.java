/*
 * Carries no data: the realm passed to execute is its only input, and the single INSTANCE serves
 * wherever this transaction is needed.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

/**
 * Realm transaction that runs UserSyncService.clearBlockingMe. Stateless, so one instance is
 * shared.
 */
public final class RealmOnlyTask implements RealmTransactor.Transaction {
    public static final RealmOnlyTask INSTANCE = new RealmOnlyTask();

    private RealmOnlyTask() {
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        UserSyncService.clearBlockingMe(realm);
        return null;
    }
}
