package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import java.util.Date;

/**
 * Realm transaction that passes the stored date and the open Realm to UserSyncService.saveBirthday.
 */
public final class DateSyncTask implements RealmTransactor.Transaction {
    public final Date date;

    public DateSyncTask(Date date) {
        this.date = date;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException {
        UserSyncService.saveBirthday(this.date, realm);
        return null;
    }
}
