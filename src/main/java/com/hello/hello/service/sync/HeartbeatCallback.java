/*
 * Promise continuation that passes a heartbeat JSON response, along with the date captured when it
 * was built, to UserSyncService.onHeartbeat and then completes with null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import java.util.Date;

import org.json.JSONObject;

public final class HeartbeatCallback implements Promise.Continuation<JSONObject, Void> {

    public final Date lastDate;

    public HeartbeatCallback(final Date lastUpdateDate) {
        this.lastDate = lastUpdateDate;
    }

    @Override
    public Void apply(final JSONObject result) throws TaskException {

        UserSyncService.onHeartbeat(lastDate, result);

        return null;
    }
}
