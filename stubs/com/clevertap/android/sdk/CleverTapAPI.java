// Stands in for com.clevertap.android.sdk.CleverTapAPI (CleverTap engagement SDK): events and
// profile updates go nowhere, no network.
package com.clevertap.android.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.clevertap.android.sdk.pushnotification.NotificationInfo;

import java.util.HashMap;
import java.util.Map;

public class CleverTapAPI {
    private static CleverTapAPI defaultInstance;

    /** Debug level of the SDK's log. */
    public enum LogLevel {
        OFF, DEBUG
    }

    /** Hears of a tapped push (CTPushNotificationListener). */
    public interface PushNotificationListener {
        void onNotificationClickedPayloadReceived(HashMap<String, Object> payload);
    }

    private PushNotificationListener pushNotificationListener;

    CleverTapAPI() {}

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (defaultInstance == null) defaultInstance = new CleverTapAPI();
        return defaultInstance;
    }

    public static void setDebugLevel(LogLevel level) {
    }

    /** A push is CleverTap's when it carries the wzrk_pn marker. */
    public static NotificationInfo getNotificationInfo(Bundle extras) {
        return new NotificationInfo(extras != null && extras.containsKey("wzrk_pn"));
    }

    /** CleverTap's own rendering of in-app pushes is not here; nothing is shown. */
    public static void createNotification(Context context, Bundle extras) {
    }

    /** Creates the notification channel that pushes are shown in. */
    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName,
                                                 String channelDescription, int importance, boolean showBadge) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(channelDescription);
        channel.setShowBadge(showBadge);
        manager.createNotificationChannel(channel);
    }

    public void pushFcmRegistrationId(String token, boolean register) {
    }

    public void enableDeviceNetworkInfoReporting(boolean enabled) {
    }

    public void setCTPushNotificationListener(PushNotificationListener listener) {
        pushNotificationListener = listener;
    }

    public void pushEvent(String eventName, Map<String, Object> properties) {
    }

    public void pushEvent(String eventName) {
    }

    public void onUserLogin(Map<String, Object> profile) {
    }

    public void pushProfile(Map<String, Object> profile) {
    }

    /** The tapped push's extras go to the push listener. */
    public void pushNotificationClickedEvent(Bundle extras) {
        if (extras == null || pushNotificationListener == null) return;
        HashMap<String, Object> payload = new HashMap<>();
        for (String key : extras.keySet()) payload.put(key, extras.get(key));
        pushNotificationListener.onNotificationClickedPayloadReceived(payload);
    }
}
