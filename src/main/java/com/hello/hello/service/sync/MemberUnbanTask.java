/*
 * Holds a community id and a member id and, when run as a Realm transaction, writes that member's
 * unban through CommunitySync using the realm it is given.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

/**
 * Realm transaction that passes both ids, in constructor order, to CommunitySync.saveMemberUnban,
 * then returns null.
 */
public final class MemberUnbanTask implements RealmTransactor.Transaction {
    /**
     * Both ids are final and set only in the constructor, so the task keeps the same target
     * however late it runs.
     */
    public final String communityId;
    public final String memberId;

    public MemberUnbanTask(String communityId, String memberId) {
        this.communityId = communityId;
        this.memberId = memberId;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        // The realm handed to execute is passed on, so the save runs inside the calling
        // transaction.
        CommunitySync.saveMemberUnban(this.communityId, this.memberId, realm);
        return null;
    }
}
