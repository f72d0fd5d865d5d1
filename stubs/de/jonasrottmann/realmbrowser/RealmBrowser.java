// Stands in for de.jonasrottmann.realmbrowser.RealmBrowser (realm-browser, a debug screen that
// lists a Realm's models): the screen is not here, so the debug setting opens nothing.
package de.jonasrottmann.realmbrowser;

import android.app.Activity;
import android.util.Log;

import io.realm.RealmConfiguration;

public class RealmBrowser {
    private RealmBrowser() {}

    public static void startRealmModelsActivity(Activity activity, RealmConfiguration realmConfiguration) {
        Log.i("RealmBrowser", "The Realm browser is not available in this build");
    }
}
