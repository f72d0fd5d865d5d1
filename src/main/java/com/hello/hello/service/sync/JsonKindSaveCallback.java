/*
 * Promise continuation that keeps a JotBuilder from construction and passes it with the resolved
 * JSON object to CommunitySync.onCommentAdded; the continuation yields null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import app.builders.JotBuilder;

import org.json.JSONObject;

public final class JsonKindSaveCallback implements Promise.Continuation {
    public final JotBuilder kind;

    public JsonKindSaveCallback(JotBuilder kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        CommunitySync.onCommentAdded(kind, (JSONObject) input);
        return null;
    }
}
