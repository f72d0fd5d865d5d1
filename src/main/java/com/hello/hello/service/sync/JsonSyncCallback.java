package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Passes the promise's JSONObject, together with the stored target, to UserSync.
 */
public final class JsonSyncCallback implements Promise.Continuation {
    public final e.e.a.c.u target;

    public JsonSyncCallback(e.e.a.c.u target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        // Input must be a JSONObject or null; any other type throws ClassCastException.
        UserSync.access$3300(target, (JSONObject) input);
        return null;
    }
}
