package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Holds no state, so a private constructor and one INSTANCE are enough. The response is forwarded
 * to SyncAuth.ignoreEmailCodeResponse.
 */
public final class CacheSyncJsonCallback implements Promise.Continuation {
    public static final CacheSyncJsonCallback INSTANCE = new CacheSyncJsonCallback();

    private CacheSyncJsonCallback() {
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        SyncAuth.ignoreEmailCodeResponse((JSONObject)obj);
        return null;
    }
}
