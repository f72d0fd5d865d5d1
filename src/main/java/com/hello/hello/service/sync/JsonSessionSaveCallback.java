/*
 * Field-free promise continuation, used through its static instance, that forwards the resolved
 * JSONObject to SyncAuth.onEndSession and returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class JsonSessionSaveCallback implements Promise.Continuation {
    public static final JsonSessionSaveCallback instance = new JsonSessionSaveCallback();

    /**
     * Private, so the static instance is the only one.
     */
    private JsonSessionSaveCallback() {
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        SyncAuth.onEndSession((JSONObject) input);
        return null;
    }
}
