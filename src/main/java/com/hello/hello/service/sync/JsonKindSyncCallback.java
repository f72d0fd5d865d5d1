/*
 * Promise continuation that keeps a Gender value from construction and passes it with the resolved
 * JSON object to UserSyncService.onGenderSet, yielding null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.enums.Gender;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class JsonKindSyncCallback implements Promise.Continuation {
    public final Gender kind;

    public JsonKindSyncCallback(Gender kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        UserSyncService.onGenderSet(kind, (JSONObject) input);
        return null;
    }
}
