package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Passes the response JSON to SyncAuth.ignoreEmailCodeResponse and resolves with null. Stateless,
 * so one instance is shared.
 */
public final class JsonIgnoreCallbackAlt implements Promise.Continuation {
    public static final JsonIgnoreCallbackAlt INSTANCE = new JsonIgnoreCallbackAlt();

    private JsonIgnoreCallbackAlt() {
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        SyncAuth.ignoreEmailCodeResponse((JSONObject) obj);
        return null;
    }
}
