/*
 * Realm transaction that keeps one JSON object from construction and, when executed, passes it
 * with the supplied realm to the service's location save, then returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * Realm transaction that hands the user JSON to UserSyncService.saveLocation.
 */
public final class UserSaveCallback implements RealmTransactor.Transaction {
    public final JSONObject json;

    public UserSaveCallback(JSONObject json) {
        this.json = json;
    }

    @Override
    public Object execute(Realm realm) throws TaskException {
        UserSyncService.saveLocation(json, realm);
        return null;
    }
}
