/*
 * Wraps one DataSnapshot as a Realm transaction; execute hands the snapshot and the realm it is
 * given to SessionSyncTask.mapCommunitySnapshot and returns null.
 */
package com.hello.hello.service.sync;

import com.google.firebase.database.DataSnapshot;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

/**
 * Transaction that passes ref and the given realm to SessionSyncTask.
 */
public final class FirebaseRefTask implements RealmTransactor.Transaction {
    /**
     * Kept unchanged from construction; the constructor does not check it for null.
     */
    public final DataSnapshot ref;

    public FirebaseRefTask(DataSnapshot ref) {
        this.ref = ref;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        SessionSyncTask.mapCommunitySnapshot(ref, realm);
        return null;
    }
}
