// Stand-in for Firebase's FirebaseMessagingService (see FirebaseInstanceId for why the served one
// is not used): a service that turns a message intent (sender in "from", data in the other string
// extras) into onMessageReceived, and a new-token intent ("token") into onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else {
                Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
                Map<String, String> data = new HashMap<>();
                for (String key : extras.keySet()) {
                    if (!"from".equals(key) && extras.get(key) instanceof String) {
                        data.put(key, extras.getString(key));
                    }
                }
                // This runs on the main thread with onStartCommand, while Firebase calls
                // onMessageReceived on a background thread.
                onMessageReceived(new RemoteMessage(extras.getString("from"), data));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
