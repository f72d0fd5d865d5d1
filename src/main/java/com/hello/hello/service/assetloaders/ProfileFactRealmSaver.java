/*
 * Realm transaction that maps each object of a profile fact array into Realm in index order,
 * making one mapProfileFact call per element.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileFactRealmSaver implements RealmTransactor.Transaction<Object> {

    public ProfileFactRealmSaver(JSONArray array) {
        this.array = array;
    }

    public final JSONArray array;

    @Override
    public Object execute(Realm realm) throws TaskException {
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // A fresh RealmContentSync is created for each element, and an element that is not
                // a JSON object throws JSONException, which ends the loop.
                RealmContentSync.create(realm).mapProfileFact(object);
            }
            return null;
        } catch (JSONException e) {
            // Parse failures are logged under ProfileFactLoader's tag and thrown as a
            // TaskException, which fails the caller's promise.
            throw new TaskException("Error parsing profile facts json", e)
                    .logTo(ProfileFactLoader.TAG);
        }
    }
}
