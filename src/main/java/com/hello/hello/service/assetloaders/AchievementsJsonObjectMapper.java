/*
 * Stateless promise step that passes a fetched JSON object to GiftsSyncTask.processJson and
 * completes with null; a TaskException thrown there fails the chain.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import org.json.JSONObject;

/**
 * Interprets achievements JSON object
 */
public final class AchievementsJsonObjectMapper implements Promise.Continuation<JSONObject, Void> {

    private AchievementsJsonObjectMapper() {
    }

    /**
     * Shared singleton, since the class holds no state.
     */
    public static final AchievementsJsonObjectMapper INSTANCE = new AchievementsJsonObjectMapper();

    @Override
    public Void apply(JSONObject promise) throws TaskException {
        GiftsSyncTask.processJson(promise);
        return null;
    }
}
