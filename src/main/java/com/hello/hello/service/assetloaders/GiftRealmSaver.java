/*
 * Realm transaction that writes a gifts JSON object by passing it and the given realm to
 * GiftsSyncTask.saveToRealm, then returns null; a TaskException from that call propagates
 * unchanged.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONObject;

public final class GiftRealmSaver implements RealmTransactor.Transaction<Object> {

    public GiftRealmSaver(JSONObject object) {
        this.object = object;
    }

    public final JSONObject object;

    @Override
    public Object execute(Realm realm) throws TaskException {
        GiftsSyncTask.saveToRealm(object, realm);
        return null;
    }
}
