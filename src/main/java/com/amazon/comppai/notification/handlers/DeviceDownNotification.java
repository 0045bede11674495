/*
 * Shows a device-down alert for each device, with its title from a string resource and the
 * friendly name as text. A tap is routed through the router service to the main activity, carrying
 * the device serial number.
 */
package com.amazon.comppai.notification.handlers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.comppai.R;
import com.amazon.comppai.notification.services.NotificationRouterService;

public class DeviceDownNotification extends NotificationHandler {

    // region Constructor

    public DeviceDownNotification(final Context context, final Bundle payload, final String channelId) {
        super(context, payload, channelId);
    }
    // endregion

    // region Notification block overrides

    @Override
    protected String buildTitle(final Context context, final Bundle payload) {
        return context.getString(R.string.notification_device_down_message);
    }

    @Override
    protected String buildText(final Context context, final Bundle payload) {
        return friendlyName;
    }

    @Override
    public void performAction() {
        Bundle notificationData = new Bundle();
        notificationData.putString("deviceSerialNumber", getSource());

        Intent intent = NotificationRouterService.createIntent(notificationData, "gotoMainActivity", buildDeepLink("device_down"));

        PendingIntent pendingIntent = PendingIntent.getService(getContext(), getNotificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
        showNotification(pendingIntent);
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Keyed by source, so the id is ("1" + source).hashCode() and a new alert for the same device
     * replaces the old one in the tray.
     */
    @Override
    public String getKey() {
        return getSource();
    }
    // endregion
}
