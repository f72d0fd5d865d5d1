/*
 * One shared, field-free promise continuation that hands the resolved JSON to
 * SyncAuth.ignorePasswordResetCodeResponse and continues with null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class JsonCacheSaveCallback implements Promise.Continuation {
    public static final JsonCacheSaveCallback instance = new JsonCacheSaveCallback();

    /**
     * Private, so callers reach this continuation only through the static instance.
     */
    private JsonCacheSaveCallback() {
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        SyncAuth.ignorePasswordResetCodeResponse((JSONObject) input);
        return null;
    }
}
