/*
 * Field-free promise continuation, used through its static instance, that forwards the resolved
 * JSONObject to SyncAuth.clearUnverifiedPhoneLocally and returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class JsonSessionCallback implements Promise.Continuation {
    public static final JsonSessionCallback instance = new JsonSessionCallback();

    private JsonSessionCallback() {
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        // Input that is not a JSONObject throws ClassCastException here.
        SyncAuth.clearUnverifiedPhoneLocally((JSONObject)input);
        return null;
    }
}
