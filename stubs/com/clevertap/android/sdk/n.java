// Stands in for com.clevertap.android.sdk.CleverTapAPI under its obfuscated name n (CleverTap SDK),
// with the two static calls its caller makes through that name: C = getNotificationInfo,
// k = createNotification.
package com.clevertap.android.sdk;

import android.content.Context;
import android.os.Bundle;

public class n extends CleverTapAPI {
    /** What a push's extras say about it (NotificationInfo); a = fromCleverTap. */
    public static final class NotificationInfo {
        public final boolean a;

        NotificationInfo(boolean fromCleverTap) {
            this.a = fromCleverTap;
        }
    }

    private n() {}

    /** getNotificationInfo: a push is CleverTap's when it carries the wzrk_pn marker. */
    public static NotificationInfo C(Bundle extras) {
        return new NotificationInfo(extras != null && extras.containsKey("wzrk_pn"));
    }

    /** createNotification: CleverTap's own rendering of in-app pushes is not here; nothing is shown. */
    public static void k(Context context, Bundle extras) {
    }
}
