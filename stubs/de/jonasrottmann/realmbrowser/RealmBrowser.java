// Stands in for de.jonasrottmann.realmbrowser.RealmBrowser (realm-browser, a debug screen that
// lists a Realm's models): the screen is not here, so the debug setting opens nothing.
package de.jonasrottmann.realmbrowser;

import android.app.Activity;
import android.util.Log;

public class RealmBrowser {
    private RealmBrowser() {}

    /** realmConfiguration: the io.realm.RealmConfiguration whose models would be listed. */
    public static void startRealmModelsActivity(Activity activity, Object realmConfiguration) {
        Log.i("RealmBrowser", "The Realm browser is not available in this build");
    }
}
