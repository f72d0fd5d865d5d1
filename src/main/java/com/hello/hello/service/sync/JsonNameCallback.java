package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Binds name to the continuation that passes it with the JSON to SyncAuth.
 */
public final class JsonNameCallback implements Promise.Continuation {
    public final String name;

    public JsonNameCallback(String name) {
        this.name = name;
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        // Non-JSONObject input fails this cast.
        SyncAuth.saveChangedPassword(name, (JSONObject) input);
        return null;
    }
}
