package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import java.util.List;

import org.json.JSONObject;

/**
 * Promise step that forwards the response, with the captured key and list, to UserSync. It
 * resolves to null.
 */
public final class ListJsonCallback implements Promise.Continuation<JSONObject, Void> {

    public final String key;
    public final List items;

    public ListJsonCallback(final String key, final List items) {
        this.key = key;
        this.items = items;
    }

    @Override
    public final Void apply(final JSONObject param) throws TaskException {
        UserSync.onUsersUntagged(key, items, param);
        return null;
    }
}
