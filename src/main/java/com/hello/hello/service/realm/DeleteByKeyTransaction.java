package com.hello.hello.service.realm;

import com.hello.hello.helpers.api.TaskException;

import io.realm.Realm;

/**
 * Copies the info of the poster (the owner) onto the jot comment with the key, inside the
 * surrounding transaction.
 */
public final class DeleteByKeyTransaction implements RealmTransactor.Transaction<Void> {


    public final String ownerId;
    public final String key;

    public DeleteByKeyTransaction(String ownerId, String key) {
        this.ownerId = ownerId;
        this.key = key;
    }

    @Override
    public final Void execute(Realm realm) throws TaskException {
        RealmContentSync.syncJotCommentPoster(ownerId, key, realm);
        return null;
    }
}
