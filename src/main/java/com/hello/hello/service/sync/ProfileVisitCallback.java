package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Passes id and the response JSON to UserSyncService.onProfileVisited, then resolves with null.
 */
public final class ProfileVisitCallback implements Promise.Continuation {
    public final String id;

    public ProfileVisitCallback(String str) {
        this.id = str;
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        UserSyncService.onProfileVisited(this.id, (JSONObject) obj);
        return null;
    }
}
