/*
 * Realm transaction holding a JSON object and a key; execute passes both, plus the realm it
 * receives, to ProfileSync.saveProfileFacts and returns null as its result.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONObject;

public final class JsonKeyRealmTask implements RealmTransactor.Transaction {
    public final JSONObject json;
    public final String key;

    public JsonKeyRealmTask(JSONObject json, String key) {
        this.json = json;
        this.key = key;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        ProfileSync.saveProfileFacts(json, key, realm);
        return null;
    }
}
