/*
 * Promise step that forwards the JSON response, with the two strings captured at construction in
 * key then value order, to CommunitySync.onCommunityLeft and resolves to null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class StringPairJsonCallback implements Promise.Continuation<JSONObject, Void> {

    public final String key;
    public final String value;

    public StringPairJsonCallback(final String key, final String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Void apply(final JSONObject param) throws TaskException {
        CommunitySync.onCommunityLeft(key, value, param);
        return null;
    }
}
