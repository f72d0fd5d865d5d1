package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

/**
 * Realm transaction that passes both ids, in constructor order, to CommunitySync.saveMemberUnban,
 * then returns null.
 */
public final class MemberUnbanTask implements RealmTransactor.Transaction {
    public final String firstId;
    public final String secondId;

    public MemberUnbanTask(String str, String str2) {
        this.firstId = str;
        this.secondId = str2;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        CommunitySync.saveMemberUnban(this.firstId, this.secondId, realm);
        return null;
    }
}
