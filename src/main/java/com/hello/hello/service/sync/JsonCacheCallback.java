/*
 * One shared, field-free promise continuation that hands the resolved JSON to
 * SyncAuth.clearUnverifiedEmailLocally and continues with null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class JsonCacheCallback implements Promise.Continuation {
    public static final JsonCacheCallback instance = new JsonCacheCallback();

    private JsonCacheCallback() {
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        // The cast throws ClassCastException for any input that is not a JSONObject.
        SyncAuth.clearUnverifiedEmailLocally((JSONObject) input);
        return null;
    }
}
