/*
 * Gives each deep link a stable notification id, persisted in SharedPreferences so the same link
 * reuses its id across launches.
 */
package com.hello.hello.service.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.DeepLink;

public class NotificationIdStore {

    private static SharedPreferences getPreferences() {
        return HelloApplication.getInstance().getSharedPreferences("LOCAL_NOTIFICATION_IDS_KEY",
                Context.MODE_PRIVATE);
    }

    /**
     * A missing counter reads as -1, so ids start at 1.
     */
    private static int nextId(SharedPreferences preferences) {
        int currentId = preferences.getInt("currentId", -1);
        return currentId != -1 ? currentId : 1;
    }

    public static synchronized int getNotificationId(DeepLink deepLink) {
        SharedPreferences preferences = getPreferences();
        String key = deepLink.getFcmDeepLinkIdentifier();
        int notificationId = preferences.getInt(key, -1);
        // On the first sight of a key in a fresh store, the key gets 1 and the counter becomes 2;
        // the next new key gets 2. Synchronized so two callers cannot take the same id.
        if (notificationId == -1) {
            int nextId = nextId(preferences);
            preferences.edit().putInt(key, nextId).putInt("currentId", nextId + 1).apply();
            return nextId;
        }
        return notificationId;
    }
}
