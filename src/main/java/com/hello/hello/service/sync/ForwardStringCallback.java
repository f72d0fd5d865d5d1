package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

/**
 * Promise step that passes each string result to SyncAuth.logBackgroundLogin with the stored key, then returns
 * it unchanged for later steps.
 */
public final class ForwardStringCallback implements Promise.Continuation<String, String> {

    public final String key;

    public ForwardStringCallback(final String key) {
        this.key = key;
    }

    @Override
    public final String apply(final String param) throws TaskException {
        SyncAuth.logBackgroundLogin(key, param);
        return param;
    }
}
