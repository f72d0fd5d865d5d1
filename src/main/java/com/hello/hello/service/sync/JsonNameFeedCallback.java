/*
 * Promise continuation that keeps one string from construction and passes it with the resolved
 * JSON object to UserSyncService.onProfileImageSet, yielding null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class JsonNameFeedCallback implements Promise.Continuation {
    public final String name;

    public JsonNameFeedCallback(String name) {
        this.name = name;
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        UserSyncService.onProfileImageSet(name, (JSONObject) input);
        return null;
    }
}
