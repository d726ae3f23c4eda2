/*
 * Receives Firebase Cloud Messaging messages and only logs them: the sender for each message, plus
 * the notification body and click action when a notification part is present. Nothing is shown to
 * the user or stored.
 */
package apk.dev.haka.haka;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // A data-only message has no notification part.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Notification Click action: " + remoteMessage.getNotification().getClickAction());
        }

    }

}
