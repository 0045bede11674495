package com.amazon.comppai.notification.handlers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.comppai.notification.services.NotificationRouterService;

import java.util.UUID;

/**
 * Notification type for unrecognized types we receive in the payload.
 * The title and body are taken from the payload. This is a catch all to pick up new
 * types of messages we are not handling yet.
 */
public class UnknownNotification extends NotificationHandler {

    public UnknownNotification(final Context context, final Bundle payload, final String channelId) {
        super(context, payload, channelId);
    }
    @Override
    protected String buildTitle(final Context context, final Bundle payload) {
        // May be null when the payload lacks a title.
        return payload.getString("title");
    }

    @Override
    protected String buildText(final Context context, final Bundle payload) {
        return payload.getString("body");
    }

    @Override
    public void performAction() {
        Bundle notificationData = new Bundle();
        notificationData.putString("deviceSerialNumber", getSource());

        // The deep link authority is "unknown", carrying source and deviceType as query
        // parameters.
        Intent intent = NotificationRouterService.createIntent(notificationData, "gotoMainActivity", buildDeepLink("unknown"));
        // Each call draws a fresh random id, so this request code and the id in showNotification
        // differ, and no entry replaces another.
        PendingIntent pendingIntent = PendingIntent.getService(getContext(), getNotificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

        showNotification(pendingIntent);
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * This is the only notification handler that can appear in the notification tray any number of times for any
     * device.  So, this notification type has a unique identifier generated for it.
     *
     * @return the hash code of a random UUID.
     */
    @Override
    protected int getNotificationId() {
        // Random hash ids could collide and replace an entry, though that is unlikely.
        return UUID.randomUUID().hashCode();
    }

    @Override
    public String getKey() {
        // Not used for the id here, since getNotificationId is overridden.
        return getSource();
    }
}
