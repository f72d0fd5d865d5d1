/*
 * Shared, stateless promise step that saves a fetched profile fact array by running a
 * ProfileFactRealmSaver through NetworkFetch.runTransaction, then completes with null.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.data.sync.NetworkFetch;
import org.json.JSONArray;

/**
 * Interprets profile fact JSON
 */
public final class ProfileFactJsonMapper implements Promise.Continuation<JSONArray, Void> {

    private ProfileFactJsonMapper() {
    }

    /**
     * One reused instance; the constructor is private.
     */
    public static final ProfileFactJsonMapper INSTANCE = new ProfileFactJsonMapper();

    @Override
    public Void apply(JSONArray promise) throws TaskException {
        NetworkFetch.runTransaction(new ProfileFactRealmSaver(promise));
        return null;
    }
}
