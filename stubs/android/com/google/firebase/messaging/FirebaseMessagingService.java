// Stand-in for Firebase Cloud Messaging's service: an Android Service that turns a
// com.google.firebase.MESSAGING_EVENT intent into a RemoteMessage for onMessageReceived. Extras
// gcm.notification.title, .body and .click_action make the notification part; every other extra
// not starting with "gcm." or "google." is a data entry.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    public void handleIntent(Intent intent) {
        if (!"com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, extras.getString(key));
            }
        }
        String title = extras.getString("gcm.notification.title");
        String body = extras.getString("gcm.notification.body");
        String clickAction = extras.getString("gcm.notification.click_action");
        RemoteMessage.Notification notification = title == null && body == null && clickAction == null
                ? null : new RemoteMessage.Notification(title, body, clickAction);
        onMessageReceived(new RemoteMessage(data, notification));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
