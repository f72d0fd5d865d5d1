package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Passes id and the response JSON to UserSyncService.onUserFlagged, then resolves with null.
 */
public final class UserFlagCallback implements Promise.Continuation {
    public final String id;

    public UserFlagCallback(String str) {
        this.id = str;
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        UserSyncService.onUserFlagged(this.id, (JSONObject) obj);
        return null;
    }
}
