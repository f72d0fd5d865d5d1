// Stands in for com.clevertap.android.sdk.CleverTapAPI (CleverTap engagement SDK): events and
// profile updates go nowhere, no network. Obfuscated names as its callers use them:
// x = getDefaultInstance, U/T = pushEvent, Q = onUserLogin, Y = pushProfile,
// V = pushFcmRegistrationId, X = pushNotificationClickedEvent,
// o = enableDeviceNetworkInfoReporting, e0 = setCTPushNotificationListener.
package com.clevertap.android.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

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

    /** getDefaultInstance */
    public static CleverTapAPI x(Context context) {
        return getDefaultInstance(context);
    }

    public static void setDebugLevel(LogLevel level) {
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

    /** pushFcmRegistrationId */
    public void V(String token, boolean register) {
        pushFcmRegistrationId(token, register);
    }

    /** enableDeviceNetworkInfoReporting */
    public void o(boolean enabled) {
    }

    /** setCTPushNotificationListener */
    public void e0(PushNotificationListener listener) {
        pushNotificationListener = listener;
    }

    /** pushEvent with properties */
    public void U(String eventName, Map<String, Object> properties) {
    }

    /** pushEvent */
    public void T(String eventName) {
    }

    /** onUserLogin */
    public void Q(Map<String, Object> profile) {
    }

    /** pushProfile */
    public void Y(Map<String, Object> profile) {
    }

    /** pushNotificationClickedEvent: the tapped push's extras go to the push listener. */
    public void X(Bundle extras) {
        if (extras == null || pushNotificationListener == null) return;
        HashMap<String, Object> payload = new HashMap<>();
        for (String key : extras.keySet()) payload.put(key, extras.get(key));
        pushNotificationListener.onNotificationClickedPayloadReceived(payload);
    }
}
