/*
 * Turns a "human" push into a detection notification with a fixed title; the base class shows it
 * and removes any motion entry for the same event.
 */
package com.amazon.comppai.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import com.amazon.comppai.R;

public class HumanNotification extends DetectionNotification {

    // region Constructor

    public HumanNotification(final Context context, final Bundle payload,
            final String channelId) {
        super(context, payload, channelId);
    }
    @Override
    public int getDetectionType() {
        return 2;
    }
    // endregion

    // region Notification block overrides

    @Override
    protected String buildTitle(final Context context, final Bundle payload) {
        return context.getString(R.string.notification_human_detection_message);
    }

    /**
     * Type 3 is the value that makes DetectionNotification.showNotification cancel the matching
     * motion notification before this one is shown.
     */
    @Override
    public int getType() {
        return 3;
    }
    // endregion
}
