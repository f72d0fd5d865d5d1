/*
 * Realm transaction that saves the held JSON with the held key through
 * CommunitySync.saveImageComment, using the realm given to execute, and always yields null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONObject;

public final class JsonStringRealmTask implements RealmTransactor.Transaction {

    public final JSONObject json;
    public final String key;

    public JsonStringRealmTask(final JSONObject json, final String key) {
        this.json = json;
        this.key = key;
    }

    @Override
    public final Object execute(final Realm realm) throws TaskException {
        CommunitySync.saveImageComment(json, key, realm);
        return null;
    }
}
