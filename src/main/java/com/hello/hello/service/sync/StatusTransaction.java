/*
 * Realm transaction that hands its notification group to NotificationSync.markNotificationsViewed
 * inside the supplied realm; execute always returns null, so only a thrown TaskException signals
 * failure.
 */
package com.hello.hello.service.sync;

import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.service.realm.RealmTransactor;

import io.realm.Realm;

public final class StatusTransaction implements RealmTransactor.Transaction
{
    public final NotificationGroup group;

    public StatusTransaction(NotificationGroup group)
    {
        this.group = group;
    }

    @Override
    public final Object execute(Realm realm) throws TaskException
    {
        //noinspection ConstantConditions
        NotificationSync.markNotificationsViewed(group, realm);
        return null;
    }
}
