/*
 * Turns a "smoke_alarm" push into a detection notification with a fixed title from a string
 * resource; the base class supplies text, clip link and routing.
 */
package com.amazon.comppai.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import com.amazon.comppai.R;

public class SmokeAlarmNotification extends DetectionNotification {

    // region Constructor

    public SmokeAlarmNotification(final Context context, final Bundle payload,
            final String channelId) {
        super(context, payload, channelId);
    }

    /**
     * Detection type 9 is put into the bundle routed when the notification is tapped.
     */
    @Override
    public int getDetectionType() {
        return 9;
    }
    // endregion

    // region Notification block overrides

    @Override
    protected String buildTitle(final Context context, final Bundle payload) {
        return context.getString(R.string.notification_smoke_alarm_detection_message);
    }

    /**
     * Type 12 matches the factory's "smoke_alarm" case and is hashed with the event id into the
     * tray id.
     */
    @Override
    public int getType() {
        return 12;
    }

    // endregion
}
