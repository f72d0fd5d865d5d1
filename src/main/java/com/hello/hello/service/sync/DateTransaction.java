/*
 * Realm transaction that passes the held date to CommunitySync.saveLastVisit in the supplied
 * realm; execute always returns null, so only a thrown TaskException reports failure.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

import java.util.Date;

public final class DateTransaction implements RealmTransactor.Transaction
{
    public final Date date;

    public DateTransaction(Date date)
    {
        this.date = date;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException
    {
        CommunitySync.saveLastVisit(date, realm);
        return null;
    }
}
