package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Forwards the source and the result to CommunitySync. The result must be a JSONObject, and the
 * continuation always yields null.
 */
public final class DataSyncCallback implements Promise.Continuation {

    public final e.e.a.c.u source;

    public DataSyncCallback(e.e.a.c.u source) {
        this.source = source;
    }

    @Override
    public final Object apply(Object result) throws TaskException {
        CommunitySync.access$4100(this.source, (JSONObject) result);
        return null;
    }
}
