package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Passes the stored string and the response JSON to SyncAuth.saveUnverifiedEmail. The continuation yields
 * null.
 */
public final class StringParseCallback implements Promise.Continuation {
    public final String string;

    public StringParseCallback(String str) {
        this.string = str;
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        SyncAuth.saveUnverifiedEmail(this.string, (JSONObject)obj);
        return null;
    }
}
