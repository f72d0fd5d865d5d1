/*
 * Stateless promise step that passes a fetched rarity array to ExpressionsSyncTask.processJson and
 * completes with null.
 */
package com.hello.hello.service.assetloaders;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONArray;

public final class RarityJsonMapper implements Promise.Continuation<JSONArray, Void> {

    private RarityJsonMapper() {
    }

    /**
     * Shared singleton; the constructor is private.
     */
    public static final RarityJsonMapper INSTANCE = new RarityJsonMapper();

    @Override
    public Void apply(JSONArray promise) throws TaskException {
        ExpressionsSyncTask.processJson(promise);
        return null;
    }
}
