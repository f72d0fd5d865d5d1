/*
 * Only the int fixed at construction is stored; the realm comes from whoever calls execute.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

/**
 * Realm transaction that passes value to CommunitySync.clearTopPersonas, then returns null.
 */
public final class IntRealmTask implements RealmTransactor.Transaction {
    public final int value;

    public IntRealmTask(int i) {
        this.value = i;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        CommunitySync.clearTopPersonas(this.value, realm);
        return null;
    }
}
