/*
 * Promise step that forwards the JSON response, with the key captured at construction, to
 * ProfileSync.onFactsListed and resolves to null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class StringJsonCallback implements Promise.Continuation<JSONObject, Void> {

    public final String key;

    public StringJsonCallback(final String key) {
        this.key = key;
    }

    @Override
    public final Void apply(final JSONObject param) throws TaskException {
        ProfileSync.onFactsListed(key, (JSONObject) param);
        return null;
    }
}
