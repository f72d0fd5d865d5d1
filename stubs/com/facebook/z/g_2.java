// Stands in for com.facebook.appevents.AppEventsLogger (Facebook app events) under its
// obfuscated name com.facebook.z.g_2: b_3.g = AppEventsLogger.newLogger, d = logEvent. Events go
// nowhere, no network.
package com.facebook.z;

import android.content.Context;
import android.os.Bundle;

public class g_2 {
    private g_2() {}

    /** AppEventsLogger.Companion */
    public static final class b_3 {
        private b_3() {}

        /** newLogger */
        public static g_2 g(Context context) {
            return new g_2();
        }
    }

    /** logEvent(eventName, parameters) */
    public void d(String eventName, Bundle parameters) {
    }
}
