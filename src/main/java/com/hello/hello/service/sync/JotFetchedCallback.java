package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Passes the response JSON to UserSync.onJotFetched and resolves with null. Stateless,
 * so one instance is shared.
 */
public final class JotFetchedCallback implements Promise.Continuation {
    public static final JotFetchedCallback INSTANCE = new JotFetchedCallback();

    private JotFetchedCallback() {
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        UserSync.onJotFetched((JSONObject) obj);
        return null;
    }
}
