package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

import org.json.JSONObject;

/**
 * Continuation that passes the captured account name and the JSON response to
 * SyncAuth.saveResetPassword.
 */
public final class AccountNameCallback implements Promise.Continuation {
    public final String accountName;

    public AccountNameCallback(String accountName) {
        this.accountName = accountName;
    }

    @Override
    public Object apply(Object t) throws TaskException {
        SyncAuth.saveResetPassword(accountName, (JSONObject) t);
        return null;
    }
}
