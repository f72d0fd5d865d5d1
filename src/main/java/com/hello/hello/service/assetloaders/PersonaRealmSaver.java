/*
 * Realm transaction that writes the persona array with syncPersonas(array, true) and then updates
 * the maximum persona id through RealmQueries.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmContentSync;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;

public final class PersonaRealmSaver implements RealmTransactor.Transaction<Object> {

    public PersonaRealmSaver(JSONArray array) {
        this.array = array;
    }

    public final JSONArray array;

    @Override
    public Object execute(Realm realm) throws TaskException {
        try {
            RealmContentSync.create(realm).syncPersonas(array, true);
            // This line is reached only when syncPersonas returns without a JSON error, so a parse
            // failure skips the max id update.
            RealmQueries.createForCurrentRealm().setMaxPersonaId();
            return null;
        } catch (JSONException e) {
            // Parse errors are wrapped in a TaskException for the transaction's caller.
            throw new TaskException("Error parsing personas json", e);
        }
    }
}
