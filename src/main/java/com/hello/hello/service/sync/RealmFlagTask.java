/*
 * Realm transaction holding a name and a boxed flag; execute passes both, with the given realm, to
 * CommunitySync.saveRequesterIsBanned and returns null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

public final class RealmFlagTask implements RealmTransactor.Transaction {
    public final String name;
    /**
     * Boxed, so it may hold null, which is forwarded unchanged.
     */
    public final Boolean enabled;

    public RealmFlagTask(String name, Boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        CommunitySync.saveRequesterIsBanned(name, enabled, realm);
        return null;
    }
}
