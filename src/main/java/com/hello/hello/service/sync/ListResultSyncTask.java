package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.models.ListResult;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONArray;

/**
 * Realm transaction that hands the JSON items and the ListResult to PersonaSync.storePersonaMembers along
 * with the open Realm.
 */
public final class ListResultSyncTask implements RealmTransactor.Transaction {
    public final JSONArray items;
    public final ListResult result;

    public ListResultSyncTask(JSONArray items, ListResult result) {
        this.items = items;
        this.result = result;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        PersonaSync.storePersonaMembers(this.items, this.result, realm);
        return null;
    }
}
