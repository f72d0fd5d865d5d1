/*
 * Promise continuation that keeps one string from construction and passes it with the resolved
 * JSON object to ProfileSync.onExpressionPurchased, yielding null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class JsonNameSyncCallback implements Promise.Continuation {
    public final String name;

    public JsonNameSyncCallback(String name) {
        this.name = name;
    }

    @Override
    public final Object apply(Object input) throws TaskException {
        ProfileSync.onExpressionPurchased(name, (JSONObject) input);
        return null;
    }
}
