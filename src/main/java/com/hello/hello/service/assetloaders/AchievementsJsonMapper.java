/*
 * Shared, stateless promise step that saves a fetched achievements array by running a
 * PersonaSyncTransaction through NetworkFetch.runTransaction, then completes with null.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.data.sync.NetworkFetch;
import org.json.JSONArray;

/**
 * Interprets achievements JSON
 */
public final class AchievementsJsonMapper implements Promise.Continuation<JSONArray, Void> {

    private AchievementsJsonMapper() {
    }

    /**
     * One instance is reused by every chain; the private constructor prevents others.
     */
    public static final AchievementsJsonMapper INSTANCE = new AchievementsJsonMapper();

    @Override
    public Void apply(JSONArray promise) throws TaskException {
        NetworkFetch.runTransaction(new PersonaSyncTransaction(promise));
        return null;
    }
}
