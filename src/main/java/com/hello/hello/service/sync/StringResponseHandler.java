/*
 * Promise continuation that keeps a key and, on the JSON response, calls
 * FriendSync.refreshUserAfterAdd with both, yielding null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class StringResponseHandler implements Promise.Continuation{
    public final String key;

    public StringResponseHandler(final String key){
        this.key = key;
    }

    @Override
    public final Object apply(final Object response) throws TaskException {
        // The cast fails with ClassCastException unless the response is a JSONObject.
        FriendSync.refreshUserAfterAdd(key, ((JSONObject) response));
        return null;
    }
}
