/*
 * Realm transaction that passes a persona stats JSONArray to RealmContentSync.syncPersonaStats
 * using the given Realm. A JSONException is rethrown as a TaskException with a message, so callers
 * of NetworkFetch.execute get one failure type.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;

public final class PersonaStatsTransaction implements RealmTransactor.Transaction {
    private final JSONArray json;
    public PersonaStatsTransaction(JSONArray json) {
        this.json = json;
    }

    @Override
    public final Object execute(Realm _in) throws TaskException {
        try {
            RealmContentSync contentSync = RealmContentSync.create(_in);
            contentSync.syncPersonaStats(json);
        } catch (JSONException e) {
            throw new TaskException("Error parsing persona stats json", e);
        }
        return null;
    }
}
