/*
 * Deletes the device's Firebase Cloud Messaging token inside a performance trace. deleteToken
 * returns a Task without waiting, so the trace stops before the deletion finishes.
 */
package com.hello.hello.service.sync;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

public class PushTokenManager {
    public static void clearPushToken() {
        final Trace trace = FirebasePerformance.startTrace("clearPushNotificationsToken");
        FirebaseMessaging.getInstance()
                         .deleteToken();

        trace.stop();
    }
}
