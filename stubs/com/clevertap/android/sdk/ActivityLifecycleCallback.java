// Stands in for com.clevertap.android.sdk.ActivityLifecycleCallback (CleverTap SDK): the SDK's
// activity tracking, which has nothing to track here.
package com.clevertap.android.sdk;

import android.app.Application;

public class ActivityLifecycleCallback {
    private ActivityLifecycleCallback() {}

    public static void register(Application application) {
    }
}
