/*
 * Field-free promise continuation, reached through its static instance, that forwards the resolved
 * JSONObject to UserSyncService.onLocationSet; its own result is always null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class JsonFeedSyncCallback implements Promise.Continuation {
    public static final JsonFeedSyncCallback instance = new JsonFeedSyncCallback();

    private JsonFeedSyncCallback() {
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        UserSyncService.onLocationSet((JSONObject) input);
        return null;
    }
}
