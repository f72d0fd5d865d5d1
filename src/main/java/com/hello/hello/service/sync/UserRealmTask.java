/*
 * Captures a user id and a PostBuilder at construction, so the edit can be applied later in the
 * realm that the caller passes to execute.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import app.builders.PostBuilder;

import io.realm.Realm;

/**
 * Realm transaction that applies the post builder for userId through
 * CommunitySync.saveCommunityEdit, then returns null.
 */
public final class UserRealmTask implements RealmTransactor.Transaction {
    public final PostBuilder client;
    public final String userId;

    /**
     * Both arguments are stored as given, with no null checks.
     */
    public UserRealmTask(String str, PostBuilder postBuilder) {
        this.userId = str;
        this.client = postBuilder;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        CommunitySync.saveCommunityEdit(this.userId, this.client, realm);
        return null;
    }
}
