/*
 * Promise continuation that captures two ints and a key at construction and, on resolution,
 * forwards them in constructor order with the JSON result to ProfileSync.onFactSet, producing
 * null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class JsonPagedKeyCallback implements Promise.Continuation {
    public final int pageIndex;
    public final int pageSize;
    public final String key;

    public JsonPagedKeyCallback(int pageIndex, int pageSize, String key) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.key = key;
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        ProfileSync.onFactSet(pageIndex, pageSize, key, (JSONObject) input);
        return null;
    }
}
