/*
 * A stateless Realm transaction, shared through INSTANCE, that clears accepted suggestions in the
 * realm it is given and returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

public final class CleanupTransaction implements RealmTransactor.Transaction {

    public static final CleanupTransaction INSTANCE = new CleanupTransaction();

    /**
     * Private so that INSTANCE is the only instance.
     */
    private CleanupTransaction() {}

    @Override
    public final Object execute(Realm realm) throws TaskException {
        UserSyncService.clearAcceptedSuggestions(realm);
        return null;
    }
}
