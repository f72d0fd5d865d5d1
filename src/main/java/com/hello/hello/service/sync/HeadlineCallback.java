/*
 * Promise continuation that casts the previous step's result to JSONObject and passes it, with the
 * held headline, to FriendSync.refreshUserAfterDelete, then yields null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class HeadlineCallback implements Promise.Continuation {
    public final String headline;

    public HeadlineCallback(String headline) {
        this.headline = headline;
    }

    @Override
    public Object apply(Object result) throws TaskException {
        FriendSync.refreshUserAfterDelete(headline, (JSONObject) result);
        return null;
    }
}
