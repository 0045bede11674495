/*
 * Turns a "baby_cry" push into a detection notification with a fixed title from a string resource;
 * the base class supplies text, clip link and routing.
 */
package com.amazon.comppai.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import com.amazon.comppai.R;

public class BabyCryNotification extends DetectionNotification {

    // region Constructor

    public BabyCryNotification(final Context context, final Bundle payload,
            final String channelId) {
        super(context, payload, channelId);
    }

    /**
     * Detection type 7 is put into the bundle routed when the user taps the notification.
     */
    @Override
    public int getDetectionType() {
        return 7;
    }
    // endregion

    // region Notification block overrides

    @Override
    protected String buildTitle(final Context context, final Bundle payload) {
        return context.getString(R.string.notification_baby_crying_detection_message);
    }

    /**
     * Type 10 matches the factory's "baby_cry" case and is hashed with the event id into the tray
     * id.
     */
    @Override
    public int getType() {
        return 10;
    }
    // endregion
}
