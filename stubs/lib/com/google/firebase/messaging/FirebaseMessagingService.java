package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging, not served by any registry).
 * A plain Service: nothing connects to Firebase; whoever delivers a message or a token calls
 * onMessageReceived / onNewToken / onDeletedMessages on the service, as the real library does.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Called when a message is received.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * Called when a new registration token is generated.
     */
    public void onNewToken(String token) {
    }

    /**
     * Called when messages were deleted on the server.
     */
    public void onDeletedMessages() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
