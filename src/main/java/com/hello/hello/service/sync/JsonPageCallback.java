/*
 * Promise continuation that captures two ints at construction and, when the promise resolves,
 * hands them with the JSON result to ProfileSync.onFactCleared, producing null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class JsonPageCallback implements Promise.Continuation {
    public final int pageIndex;
    public final int pageSize;

    public JsonPageCallback(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        ProfileSync.onFactCleared(pageSize, pageIndex, (JSONObject) input);
        return null;
    }
}
