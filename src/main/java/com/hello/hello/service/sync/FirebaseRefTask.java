package com.hello.hello.service.sync;

import com.google.firebase.database.c_2;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.k0;

/**
 * Transaction that passes ref and the given realm to CommunitySync.SessionSyncTask.
 */
public final class FirebaseRefTask implements RealmTransactor.Transaction {
    public final c_2 ref;

    public FirebaseRefTask(c_2 ref) {
        this.ref = ref;
    }

    @Override
    public final Object execute(k0 realm) throws TaskException {
        // ref is passed as stored; this task does not check it for null.
        CommunitySync.SessionSyncTask.access$1400(ref, realm);
        return null;
    }
}
