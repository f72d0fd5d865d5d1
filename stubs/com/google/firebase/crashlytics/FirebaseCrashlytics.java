// Stands in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics): no
// crash-report server here, so recorded exceptions and log lines go to the device log. The served
// library can't start without the Firebase component registrars of its own dependencies.
// Obfuscated names as its callers use them: f = setUserId.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled = true;
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized void recordException(Throwable throwable) {
        if (collectionEnabled) Log.w(TAG, "non-fatal (user " + userId + ")", throwable);
    }

    public synchronized void log(String message) {
        if (collectionEnabled) Log.i(TAG, message);
    }

    /** setUserId */
    public synchronized void f(String id) {
        userId = id;
    }
}
