// Stands in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging):
// the service base class that receives pushes and new tokens; with no push server nothing calls
// it here but the app's own code and tests.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
