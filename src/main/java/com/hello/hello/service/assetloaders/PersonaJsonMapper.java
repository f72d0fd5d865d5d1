/*
 * Shared, stateless promise step that saves a fetched persona array by running a PersonaRealmSaver
 * through NetworkFetch.runTransaction, then completes with null.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.data.sync.NetworkFetch;
import org.json.JSONArray;

/**
 * Interprets persona JSON
 */
public final class PersonaJsonMapper implements Promise.Continuation<JSONArray, Void> {

    private PersonaJsonMapper() {
    }

    /**
     * One reused instance; the constructor is private.
     */
    public static final PersonaJsonMapper INSTANCE = new PersonaJsonMapper();

    @Override
    public Void apply(JSONArray promise) throws TaskException {
        NetworkFetch.runTransaction(new PersonaRealmSaver(promise));
        return null;
    }
}
