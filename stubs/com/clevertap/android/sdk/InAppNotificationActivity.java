// Stands in for com.clevertap.android.sdk.InAppNotificationActivity (CleverTap SDK): the SDK's
// in-app message screen, never started here; the app only tests for it.
package com.clevertap.android.sdk;

import android.app.Activity;

public class InAppNotificationActivity extends Activity {
}
