/*
 * Realm transaction that writes a rarity array by passing it and the given realm to
 * ExpressionsSyncTask.saveToRealm, returning null and letting any TaskException propagate.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONArray;

public final class RarityRealmSaver implements RealmTransactor.Transaction<Object> {

    public RarityRealmSaver(JSONArray array) {
        this.array = array;
    }

    public final JSONArray array;

    @Override
    public Object execute(Realm realm) throws TaskException {
        ExpressionsSyncTask.saveToRealm(array, realm);
        return null;
    }
}
