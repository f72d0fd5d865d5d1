// Stands in for com.clevertap.android.sdk.pushnotification.NotificationInfo (CleverTap SDK): what
// a push's extras say about it.
package com.clevertap.android.sdk.pushnotification;

public final class NotificationInfo {
    public final boolean fromCleverTap;

    public NotificationInfo(boolean fromCleverTap) {
        this.fromCleverTap = fromCleverTap;
    }
}
