/*
 * Shared, stateless promise continuation that casts the response to JSONObject, passes it to
 * RegistrationSync.onPhoneCodeSent and resolves with null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

public final class IncomingFriendsCallback implements Promise.Continuation {
    public static final IncomingFriendsCallback INSTANCE = new IncomingFriendsCallback();

    private IncomingFriendsCallback() {
    }

    @Override
    public final Object apply(Object obj) throws TaskException {
        RegistrationSync.onPhoneCodeSent((JSONObject) obj);
        return null;
    }
}
