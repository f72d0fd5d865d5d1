/*
 * Lets a JSON response serve as a promise continuation: it passes the response and the
 * NotificationGroup given at construction to NotificationSync.markAllViewed, then completes with
 * null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class FolioJsonCallback implements Promise.Continuation<JSONObject, Void> {

    public final NotificationGroup kind;

    public FolioJsonCallback(final NotificationGroup groupKind) {
        kind = groupKind;
    }

    @Override
    public Void apply(final JSONObject json) throws TaskException {

        NotificationSync.markAllViewed(kind, json);

        return null;
    }
}
