/*
 * Realm transaction holding one Gender value; execute hands it and the supplied realm to
 * UserSyncService.saveGender and returns null as its result.
 */
package com.hello.hello.service.sync;

import com.hello.hello.enums.Gender;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

public final class RealmKindTask implements RealmTransactor.Transaction {
    public final Gender kind;

    public RealmKindTask(Gender kind) {
        this.kind = kind;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        UserSyncService.saveGender(kind, realm);
        return null;
    }
}
