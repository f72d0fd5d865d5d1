package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import org.json.JSONObject;

/**
 * Continuation that passes the target and the result to SyncAuth. A result that is not a
 * JSONObject throws ClassCastException.
 */
public final class ProfileSyncCallback implements Promise.Continuation {
    public final PhoneNumber target;

    public ProfileSyncCallback(PhoneNumber target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object result) throws TaskException {
        SyncAuth.saveUnverifiedPhone(this.target, (JSONObject) result);
        return null;
    }
}
