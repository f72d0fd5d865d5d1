package com.hello.hello.service.notifications;

import com.hello.hello.service.UserDataManager;

/**
 * Told how many notifications were just marked viewed, so the views showing unread counts read
 * them again.
 */
public class NotificationCounter {

    public static void onNotificationsViewed(int count) {
        if (count > 0) {
            UserDataManager.getInstance().notifyListenersOnMain();
        }
    }
}
