/*
 * Field-free promise continuation, used through its static instance, that forwards the resolved
 * JSONObject to NotificationSync.ignoreResponse and returns null to the chain.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class JsonSettingsCallback implements Promise.Continuation {
    public static final JsonSettingsCallback instance = new JsonSettingsCallback();

    private JsonSettingsCallback() {
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        NotificationSync.ignoreResponse((JSONObject)input);
        return null;
    }
}
