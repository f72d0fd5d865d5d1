/*
 * Keeps a user id and a flag from construction and, when the transactor executes it, hands both
 * with the open realm to the service save, returning null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

/**
 * Realm transaction that forwards the user id and flag to UserSyncService.saveBlockingMe.
 */
public final class PersonaFlagCallback implements RealmTransactor.Transaction {
    public final String userId;
    public final boolean flag;

    public PersonaFlagCallback(String userId, boolean flag) {
        this.userId = userId;
        this.flag = flag;
    }

    @Override
    public Object execute(Realm realm) throws TaskException {
        UserSyncService.saveBlockingMe(userId, flag, realm);
        return null;
    }
}
