/*
 * Promise continuation holding one JotBuilder; after the cast to JSONObject,
 * UserSync.onCommentAdded receives both, and null flows on to the next step.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import app.builders.JotBuilder;

import org.json.JSONObject;

/**
 * Passes the promise's JSONObject, together with the stored target, to UserSync.
 */
public final class JsonSyncCallback implements Promise.Continuation {
    /**
     * Final, so every resolution of this instance reports the same builder.
     */
    public final JotBuilder target;

    public JsonSyncCallback(JotBuilder target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        UserSync.onCommentAdded(target, (JSONObject) input);
        return null;
    }
}
