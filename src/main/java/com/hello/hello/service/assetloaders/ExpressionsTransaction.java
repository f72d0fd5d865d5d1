/*
 * Realm transaction that keeps one JSONArray and, when run with a Realm, hands both to
 * AchievementRarityLoader.saveToRealm; it always returns null and passes on any TaskException.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONArray;

/**
 * Takes the JSON array and saves it to Realm.
 */

public final class ExpressionsTransaction implements RealmTransactor.Transaction {
    private final JSONArray json;

    public ExpressionsTransaction(JSONArray json) {
        this.json = json;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        AchievementRarityLoader.saveToRealm(json, realm);
        return null;
    }
}
