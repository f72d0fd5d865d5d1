/*
 * Promise continuation that, once the preceding step completes, hands the held registration data
 * and that step's result, cast to Void, to SyncAuth.saveRegistrationLogin and yields null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.RegistrationData;

public final class AccountCallback implements Promise.Continuation {
    public final RegistrationData account;

    public AccountCallback(RegistrationData account) {
        this.account = account;
    }

    @Override
    public Object apply(Object t) throws TaskException {
        SyncAuth.saveRegistrationLogin(account, (Void) t);
        return null;
    }
}
