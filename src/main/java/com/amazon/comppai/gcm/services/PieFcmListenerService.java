package com.amazon.comppai.gcm.services;

import android.os.Bundle;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.notification.NotificationDispatcher;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Firebase Cloud Messaging service that hands received messages to the notification dispatcher
 * and re-registers when a new token is issued.
 */
public class PieFcmListenerService extends FirebaseMessagingService {

    NotificationDispatcher notificationHandler;

    public PieFcmListenerService() {
        // Injection happens in the constructor, so notificationHandler is set before any message
        // callback.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        // sender of the message
        final String from = message.getFrom();
        // Each data entry is copied as a string. An empty data map gives an empty Bundle.
        final Bundle data = new Bundle();
        for (Map.Entry<String, String> it : message.getData().entrySet()) {
            data.putString(it.getKey(), it.getValue());
        }

        notificationHandler.onMessageReceived(ComppaiApplication.getInstance(), from, data);
    }

    /**
     * The new token is not used here. Registration fetches the token again itself.
     */
    @Override
    public void onNewToken(final String token) {
        // Trigger a refresh to register new token
        RegistrationIntentService.start(this);
    }
}
