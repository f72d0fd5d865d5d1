package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Passes the response JSON to CommunitySync.onCommentHeartAdded and resolves with null. Stateless,
 * so one instance is shared.
 */
public final class JsonRealmCallback implements Promise.Continuation {
    public static final JsonRealmCallback INSTANCE = new JsonRealmCallback();

    private JsonRealmCallback() {
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        CommunitySync.onCommentHeartAdded((JSONObject) obj);
        return null;
    }
}
