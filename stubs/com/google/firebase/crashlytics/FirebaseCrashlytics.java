// Stands in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics). The served
// library needs Firebase's merged manifest components and reports to Google's servers, neither of which
// is here: this one writes what the app reports to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "recorded exception", throwable);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void setUserId(String userId) {
        Log.i(TAG, "user id: " + userId);
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
