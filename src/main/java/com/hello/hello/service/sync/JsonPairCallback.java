/*
 * Promise continuation binding a key and a value; once the promise resolves it passes them and the
 * JSON result to CommunitySync.onMemberUnbanned and returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class JsonPairCallback implements Promise.Continuation {
    public final String key;
    public final String value;

    public JsonPairCallback(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        CommunitySync.onMemberUnbanned(key, value, (JSONObject) input);
        return null;
    }
}
