package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * Realm transaction that stores the held JSON object through UserSync, inside the realm it is
 * given. It always yields null.
 */
public final class RealmJsonSyncTask implements RealmTransactor.Transaction {

    public final JSONObject json;

    public RealmJsonSyncTask(final JSONObject json) {
        this.json = json;
    }

    @Override
    public final Object execute(final Realm realm) throws TaskException {
        UserSync.saveFetchedJot(json, realm);
        return null;
    }
}
