package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.k0;

public final class RealmFlagTask implements RealmTransactor.Transaction {
    public final String name;
    /**
     * Boxed Boolean, so null can be stored and is passed on unchanged.
     */
    public final Boolean enabled;

    public RealmFlagTask(String name, Boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public final Object execute(k0 realm) throws TaskException {
        // name and enabled are passed as stored, without any checks here.
        CommunitySync.access$2600(name, enabled, realm);
        return null;
    }
}
