/*
 * Shared, stateless promise step that saves a fetched compatibility object by running a
 * CompatibilityRealmSaver through NetworkFetch.runTransaction, then completes with null.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.data.sync.NetworkFetch;
import org.json.JSONObject;

public final class CompatibilityJsonMapper implements Promise.Continuation<JSONObject, Void> {

    private CompatibilityJsonMapper() {
    }

    /**
     * One reused instance; the constructor is private.
     */
    public static final CompatibilityJsonMapper INSTANCE = new CompatibilityJsonMapper();

    @Override
    public Void apply(JSONObject promise) throws TaskException {
        NetworkFetch.runTransaction(new CompatibilityRealmSaver(promise));
        return null;
    }
}
