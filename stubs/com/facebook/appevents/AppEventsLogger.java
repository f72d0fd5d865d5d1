// Stands in for com.facebook.appevents.AppEventsLogger (Facebook app events): app activation is
// reported nowhere, no network.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    private AppEventsLogger() {}

    public static void activateApp(Application application) {
    }
}
