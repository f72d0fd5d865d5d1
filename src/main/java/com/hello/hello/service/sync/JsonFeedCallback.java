/*
 * One shared, field-free promise continuation that passes the resolved JSON to
 * UserSyncService.onEmailValidated and then yields null to the chain.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class JsonFeedCallback implements Promise.Continuation {
    public static final JsonFeedCallback instance = new JsonFeedCallback();

    private JsonFeedCallback() {
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        // A null input passes the cast unchanged.
        UserSyncService.onEmailValidated((JSONObject) input);
        return null;
    }
}
