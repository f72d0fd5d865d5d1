/*
 * Promise continuation handing a JSON response to RegistrationSync.onAccountCreated, yielding
 * null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class DefaultResponseHandler implements Promise.Continuation {
    /**
     * It holds no state, so one shared instance serves every call, and the private constructor
     * blocks any other.
     */
    public static final DefaultResponseHandler instance = new DefaultResponseHandler();

    private DefaultResponseHandler() {}

    @Override
    public final Object apply(final Object response) throws TaskException {
        RegistrationSync.onAccountCreated(((JSONObject) response));
        return null;
    }
}
