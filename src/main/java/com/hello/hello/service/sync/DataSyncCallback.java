package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import app.builders.JotBuilder;

import org.json.JSONObject;

/**
 * Forwards the source and the result to CommunitySync. The result must be a JSONObject, and the
 * continuation always yields null.
 */
public final class DataSyncCallback implements Promise.Continuation {

    public final JotBuilder source;

    public DataSyncCallback(JotBuilder source) {
        this.source = source;
    }

    @Override
    public final Object apply(Object result) throws TaskException {
        CommunitySync.onExpressionCommentAdded(this.source, (JSONObject) result);
        return null;
    }
}
