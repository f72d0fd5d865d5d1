package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Passes the response JSON to SyncAuth.ignoreEmailCodeResponse and resolves with null. Stateless,
 * so one instance is shared.
 */
public final class EmailCodeIgnoreCallback implements Promise.Continuation {
    public static final EmailCodeIgnoreCallback INSTANCE = new EmailCodeIgnoreCallback();

    private EmailCodeIgnoreCallback() {
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        SyncAuth.ignoreEmailCodeResponse((JSONObject) obj);
        return null;
    }
}
