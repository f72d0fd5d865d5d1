// Stands in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging): no
// push server here, so the registration token is a random one kept in the app's preferences until
// it is deleted. Obfuscated names as its callers use them: g = getInstance, d = deleteToken.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String PREFS = "FirebaseMessagingStandIn";
    private static final String TOKEN = "token";

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** getInstance */
    public static FirebaseMessaging g() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized Task<String> getToken() {
        SharedPreferences prefs = prefs();
        String token = prefs.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(TOKEN, token).apply();
        }
        return Tasks.forResult(token);
    }

    /** deleteToken */
    public synchronized Task<Void> d() {
        prefs().edit().remove(TOKEN).apply();
        return Tasks.forResult(null);
    }
}
