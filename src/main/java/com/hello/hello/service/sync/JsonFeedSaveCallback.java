/*
 * Field-free promise continuation, used through its static instance, that forwards the resolved
 * JSONObject to UserSyncService.onHeartAdded and returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class JsonFeedSaveCallback implements Promise.Continuation {
    public static final JsonFeedSaveCallback instance = new JsonFeedSaveCallback();

    private JsonFeedSaveCallback() {
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        // Input other than a JSONObject fails the cast here.
        UserSyncService.onHeartAdded((JSONObject) input);
        return null;
    }
}
