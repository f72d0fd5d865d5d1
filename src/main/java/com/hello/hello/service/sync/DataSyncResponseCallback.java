/*
 * Casts the response to a JSONObject and passes it to DataSync.access$2500, yielding null. It is
 * stateless, so the single INSTANCE is shared by all callers.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class DataSyncResponseCallback implements Promise.Continuation {
    public static final DataSyncResponseCallback INSTANCE = new DataSyncResponseCallback();

    private DataSyncResponseCallback() {
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        DataSync.access$2500((JSONObject)obj);
        return null;
    }
}
