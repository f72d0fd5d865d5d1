/*
 * Promise continuation that casts the previous result to JSONObject before the service call; any
 * other result type fails with ClassCastException.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Stateless shared continuation that hands the JSON response to UserSyncService.onKarma.
 */
public final class ReadyCallback implements Promise.Continuation {
    /**
     * Sole shared instance.
     */
    public static final ReadyCallback INSTANCE = new ReadyCallback();

    private ReadyCallback() {}

    @Override
    public Object apply(Object result) throws TaskException {
        UserSyncService.onKarma((JSONObject) result);
        return null;
    }
}
