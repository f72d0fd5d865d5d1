/*
 * Stateless promise step shared through INSTANCE, since the constructor is private: it passes its
 * Void input to TimeSync.refreshAllNotificationsCallback and resolves to null.
 */
package com.hello.hello.service.sync;

import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;

public final class NotificationRefreshCallback implements Promise.Continuation<Void, Void> {

    public static final NotificationRefreshCallback INSTANCE = new NotificationRefreshCallback();

    private NotificationRefreshCallback() {
    }

    @Override
    public final Void apply(final Void param) throws TaskException {
        TimeSync.refreshAllNotificationsCallback(param);
        return null;
    }
}
