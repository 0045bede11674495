/*
 * Turns a "motion" push into a detection notification with a fixed title from a string resource;
 * the base class supplies text, clip link and routing.
 */
package com.amazon.comppai.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import com.amazon.comppai.R;

public class MotionNotification extends DetectionNotification {

    // region Constructor

    public MotionNotification(final Context context, final Bundle payload,
            final String channelId) {
        super(context, payload, channelId);
    }

    @Override
    public int getDetectionType() {
        return 1;
    }
    // endregion

    // region Notification block overrides

    @Override
    protected String buildTitle(final Context context, final Bundle payload) {
        return context.getString(R.string.notification_motion_detection_message);
    }

    /**
     * Type 2 with the event id gives the tray id that a later human notification for the same
     * event cancels.
     */
    @Override
    public int getType() {
        return 2;
    }
    // endregion
}
