package com.hello.hello.service.sync;

import app.builders.MessageRequestBuilder;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Passes the builder and the response JSON to UserSyncService.onIcebreakerSent. Input that is not a
 * JSONObject fails at the cast.
 */
public final class MessageRequestCallback implements Promise.Continuation {
    public final MessageRequestBuilder builder;

    public MessageRequestCallback(MessageRequestBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        UserSyncService.onIcebreakerSent(this.builder, (JSONObject)obj);
        return null;
    }
}
