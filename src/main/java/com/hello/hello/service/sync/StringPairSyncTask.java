package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

/**
 * Realm transaction that gives both strings, in order, along with the open Realm to
 * CommunitySync.saveMemberBan.
 */
public final class StringPairSyncTask implements RealmTransactor.Transaction {
    public final String first;
    public final String second;

    public StringPairSyncTask(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        CommunitySync.saveMemberBan(this.first, this.second, realm);
        return null;
    }
}
