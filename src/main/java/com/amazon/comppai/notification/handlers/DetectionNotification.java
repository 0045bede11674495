/*
 * Shared base for per-event detections. The payload's event id becomes the tray key, the clip deep
 * link and part of the bundle routed on tap. performAction wraps that bundle in a service
 * PendingIntent and shows it, while subclasses give the title, type and detection type.
 */
package com.amazon.comppai.notification.handlers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.amazon.comppai.notification.services.NotificationRouterService;

/**
 * Represents a detection notification.  It carries a detectionType and an eventId and leads to
 * the clip of that event.
 */
public abstract class DetectionNotification extends NotificationHandler {
    private String eventId;

    // region Constructor

    public DetectionNotification(final Context context, final Bundle payload,
            final String channelId) {
        super(context, payload, channelId);
        // Assigned after super(), so buildTitle and buildText cannot see it; a missing id becomes
        // the empty string, and then all such pushes of one type share a tray id.
        eventId = payload.getString("eventId", "");
    }

    public abstract int getDetectionType();
    // endregion

    @Override
    public void performAction() {
        Bundle notificationData = new Bundle();
        notificationData.putString("deviceSerialNumber", getSource());
        notificationData.putString("eventId", eventId);
        notificationData.putInt("detectionType", getDetectionType());

        Intent intent = NotificationRouterService.createIntent(notificationData, "gotoVideoClipDetails", buildDeepLink(null));

        // The request code equals the notification id, so a later push for the same event and type
        // updates the existing PendingIntent's extras, and it fires once.
        PendingIntent pendingIntent = PendingIntent.getService(getContext(), getNotificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
        showNotification(pendingIntent);
    }

    // region NotificationHandler overrides

    @Override
    protected void showNotification(final PendingIntent pendingIntent) {
        // Motion uses type 2 with the same event key, so computeNotificationId(2) gives its id,
        // for example ("2" + eventId).hashCode(); cancelling it before notify leaves only the
        // human entry.
        if (getType() == 3) {
            // A human notification replaces the motion notification for the same event.
            ((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(computeNotificationId(2));
        }
        super.showNotification(pendingIntent);
    }

    @Override
    protected String buildText(final Context context, final Bundle payload) {
        return friendlyName;
    }

    @Override
    public String getKey() {
        return eventId;
    }

    @Override
    protected Uri buildDeepLink(@SuppressWarnings("UnusedParameters") final String path) {
        return new Uri.Builder()
                .scheme("comppai")
                .authority("clip")
                .appendQueryParameter("source", getSource())
                .appendQueryParameter("deviceType", getDeviceType())
                .appendQueryParameter("eventId", eventId)
                .build();
    }

    @Override
    public abstract int getType();

    // endregion
}
