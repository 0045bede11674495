/*
 * Routes incoming push message bundles to handlers and clears tray notifications tied to a device.
 * A message is acted on only while a user is signed in: the handler factory builds a handler from
 * the bundle, visible messages without a title are dropped, the handler's action runs, and a
 * metric is recorded for visible ones. Cancelling matches the source and deviceType extras of each
 * active notification against a DeviceIdentifier.
 */
package com.amazon.comppai.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.notification.handlers.NotificationHandler;
import com.amazon.comppai.notification.handlers.NotificationHandlerFactory;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.utils.LogUtils;

import java.util.Locale;

/**
 * Dispatches incoming notification messages. Handles silent or visible notifications.
 */
public class NotificationDispatcher {
    private final NotificationHandlerFactory notificationFactory;
    private final MetricsRecorder analytics;
    private final AuthManager authManager;
    private final Context context;

    public NotificationDispatcher(NotificationHandlerFactory notificationFactory, MetricsRecorder analytics, AuthManager authManager, Context context) {
        this.notificationFactory = notificationFactory;
        this.analytics = analytics;
        this.authManager = authManager;
        this.context = context;
    }

    /**
     * Execute an action specified by the notification
     * @param remoteMessage - data of the received message
     */
    public void onMessageReceived(Context context, String from, Bundle remoteMessage) {
        // The bundle text passes through LogUtils.scrub before logging, while the sender and the
        // type value are logged unchanged.
        LogUtils.logInfo(
                "NotificationManager", "Received message from " + from +
                        " type " + remoteMessage.getString("type") +
                        " with data " + LogUtils.scrub(remoteMessage.toString()));

        // For a signed-out user the message only produces a warning log; no handler is built.
        if (authManager.isCurrentUserSignedIn()) {
            // Uses the context passed with the message, not the stored one, which serves only the
            // cancel path.
            NotificationHandler handler = notificationFactory.createHandler(context, remoteMessage);

            // Prevent posting of notifications without title - this is not applicable to silent notifications
            if (!handler.isSilent() && TextUtils.isEmpty(handler.getTitle())) {
                LogUtils.logError("NotificationManager", "Ignoring notification without title");
                return;
            }

            // Dispatch the message (whether silent or displayed in tray)
            handler.performAction();

            if (!handler.isSilent()) {
                // Recorded only after performAction returns, so a handler that throws records no
                // event.
                analytics.recordEvent("NotificationListener", "RemoteNotificationDisplayed");
            }
        } else {
            LogUtils.logWarn("NotificationManager", "Received notification message but user not signed in, ignoring.");
        }
    }

    public void cancelNotificationsForDevice(DeviceIdentifier deviceIdentifier) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getActiveNotifications exists only from API 23, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (StatusBarNotification notification : notificationManager.getActiveNotifications()) {
                if (deviceIdentifier.equals(getDeviceFromNotification(notification))) {
                    LogUtils.logDebug("NotificationManager", String.format(Locale.US, "Removing existing notification for device %s", deviceIdentifier));
                    notificationManager.cancel(notification.getId());
                }
            }
        }
    }

    private DeviceIdentifier getDeviceFromNotification(StatusBarNotification statusBarNotification) {
        Bundle extras = statusBarNotification.getNotification().extras;
        // Missing extras or missing keys become empty strings, so such notifications map to an
        // identifier with both parts empty.
        String accountId = extras != null ? extras.getString("source", "") : "";
        String productId = extras != null ? extras.getString("deviceType", "") : "";
        return new DeviceIdentifier(accountId, productId);
    }
}
