/*
 * Realm transaction that feeds a hero class JSONArray to RealmContentSync.syncHeroClasses with the
 * flag true. Any JSONException is wrapped in a TaskException, so callers of NetworkFetch.execute
 * only have to handle that one failure type.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;

public final class HeroClassesTransaction implements RealmTransactor.Transaction {
    private final JSONArray json;
    public HeroClassesTransaction(JSONArray json) {
        this.json = json;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        try {
            RealmContentSync contentSync = RealmContentSync.create(realm);
            contentSync.syncHeroClasses(json, true);
        } catch (JSONException e) {
            throw new TaskException("Error parsing hero classes json", e);
        }
        return null;
    }
}
