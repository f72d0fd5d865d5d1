/*
 * Casts the response to a JSONObject and hands it to DataSync.access$2400, yielding null. It holds
 * no state, so the one shared INSTANCE serves every use.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class DataSyncJsonCallback implements Promise.Continuation {
    public static final DataSyncJsonCallback INSTANCE = new DataSyncJsonCallback();

    @Override
    public final Object apply(Object obj) throws TaskException {
        DataSync.access$2400((JSONObject)obj);
        return null;
    }

    private DataSyncJsonCallback() {
    }
}
