/*
 * Realm transaction that writes one compatibility JSON object through
 * RealmContentSync.syncCompatibilityDescriptions, with the flag set to true.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public final class CompatibilityRealmSaver implements RealmTransactor.Transaction<Object> {

    public CompatibilityRealmSaver(JSONObject object) {
        this.object = object;
    }

    public final JSONObject object;

    @Override
    public Object execute(Realm realm) throws TaskException {
        try {
            RealmContentSync.create(realm).syncCompatibilityDescriptions(object, true);
            return null;
        } catch (JSONException e) {
            // A parse error becomes a TaskException that is logged under CompatibilityLoader's tag
            // and then thrown, so the caller's promise fails.
            throw new TaskException("Error parsing compatibility json", e)
                    .logTo(CompatibilityLoader.TAG);
        }
    }
}
