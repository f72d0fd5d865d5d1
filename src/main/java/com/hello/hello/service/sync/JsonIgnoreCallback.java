package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Passes the response JSON to SyncAuth.ignorePhoneCodeResponse and resolves with null. Stateless, so
 * one instance is shared.
 */
public final class JsonIgnoreCallback implements Promise.Continuation {
    public static final JsonIgnoreCallback INSTANCE = new JsonIgnoreCallback();

    private JsonIgnoreCallback() {
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        SyncAuth.ignorePhoneCodeResponse((JSONObject) obj);
        return null;
    }
}
