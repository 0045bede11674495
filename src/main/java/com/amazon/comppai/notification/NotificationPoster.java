/*
 * Builds and posts tray notifications that open an activity on tap, and cancels them by id. The
 * post methods form a chain: default id from the id provider, then the stored channel, then
 * MainActivity as target, ending in buildAndPostNotification; each returns the id it posted under.
 */
package com.amazon.comppai.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.ui.main.views.activities.MainActivity;

import javax.inject.Provider;

/**
 * Harness that posts, updates or retracts notifications raised by the app itself.
 */
public class NotificationPoster {
    private final Context context;
    private final NotificationManager notificationManager;
    private final String channelId;
    private final Provider<Integer> idProvider;

    public NotificationPoster(Context context,
                              NotificationManager notificationManager,
                              String channelId,
                              Provider<Integer> idProvider) {
        this.context = context;
        this.notificationManager = notificationManager;
        this.channelId = channelId;
        this.idProvider = idProvider;
    }

    public int nextId() {
        // Asks the provider each time, so whether ids are unique depends on what the provider
        // returns.
        return idProvider.get();
    }

    private String getChannelId() {
        return channelId;
    }

    /** @return notification id */
    public int postNotificationWithDefaultId(String title, String body) {
        return postNotificationWithChannel(nextId(), title, body);
    }

    /** @return notification id */
    public int postNotificationWithChannel(int id, String title, String body) {
        return postNotificationToMainActivity(id, getChannelId(), title, body);
    }

    /** @return notification id */
    public int postNotificationToMainActivity(int id, String channelId, String title, String body) {
        // The intent is built from the application instance rather than from the stored context.
        return buildAndPostNotification(id, channelId, title, body, new Intent(ComppaiApplication.getInstance(), MainActivity.class));
    }

    /** @return notification id */
    public int buildAndPostNotification(int id, String channelId, String title, String body, Intent activityToLaunch) {
        // Auto-cancel removes the notification from the tray once the user taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_statusbar)
                .setContentTitle(title)
                .setContentText(body)
                .setDefaults(-1).setAutoCancel(true);

        // Send the user to the given activity when the notification is tapped
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the target's declared parent activities beneath it, so Back from the opened
        // activity walks up that stack instead of leaving the app.
        stackBuilder.addNextIntentWithParentStack(activityToLaunch);

        // Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so matching intents
        // share one PendingIntent whose extras are replaced by the latest post.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        // Posting with an id that is already in the tray replaces that notification.
        notificationManager.notify(id, builder.build());
        return id;
    }

    /** @param id the notification id */
    public void cancelNotification(int id) {
        notificationManager.cancel(id);
    }

}
