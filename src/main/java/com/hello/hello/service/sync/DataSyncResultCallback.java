/*
 * Casts the response to a JSONObject and passes it to DataSync.access$2200, yielding null. It has
 * no state, so callers share the single INSTANCE.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class DataSyncResultCallback implements Promise.Continuation {
    public static final DataSyncResultCallback INSTANCE = new DataSyncResultCallback();

    private DataSyncResultCallback() {
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        DataSync.access$2200((JSONObject)obj);
        return null;
    }
}
