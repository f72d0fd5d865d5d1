/*
 * Realm transaction that keeps one JSONArray and, when run, hands it with the Realm to
 * AchievementsLoader.saveToRealm, passing on any TaskException and returning null.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONArray;

/**
 * Takes the JSON array and saves it to Realm.
 */

public final class PersonaSyncTransaction implements RealmTransactor.Transaction {
    private final JSONArray json;

    public PersonaSyncTransaction(JSONArray json) {
        this.json = json;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        AchievementsLoader.saveToRealm(json, realm);
        return null;
    }
}
