package com.hello.hello.service.sync;

import com.hello.hello.enums.UserRelationshipStatus;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Binds a UserRelationshipStatus to the continuation so ProfileSync receives it with the JSON.
 */
public final class JsonKindCallback implements Promise.Continuation {
    public final UserRelationshipStatus kind;

    public JsonKindCallback(UserRelationshipStatus kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        // The cast throws ClassCastException on non-JSONObject input.
        ProfileSync.onRelationshipStatusSet(kind, (JSONObject) input);
        return null;
    }
}
