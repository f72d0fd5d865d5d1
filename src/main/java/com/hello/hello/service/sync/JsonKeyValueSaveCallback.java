/*
 * Promise continuation that binds a key and a value at construction and, on resolution, passes
 * them with the JSON result to CommunitySync.onMemberBanned, returning null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class JsonKeyValueSaveCallback implements Promise.Continuation {
    public final String key;
    public final String value;

    public JsonKeyValueSaveCallback(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        CommunitySync.onMemberBanned(key, value, (JSONObject) input);
        return null;
    }
}
