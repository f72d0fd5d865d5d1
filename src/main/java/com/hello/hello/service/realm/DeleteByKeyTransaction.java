package com.hello.hello.service.realm;

import com.hello.hello.helpers.api.TaskException;

import io.realm.Realm;

/**
 * Deletes records by owner and key inside the surrounding transaction.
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
        RealmContentSync.deleteByOwnerAndKey(ownerId, key, realm);
        return null;
    }
}
