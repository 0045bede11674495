/*
 * Turns a "glass_break" push into a detection notification with a fixed title from a string
 * resource; the base class supplies text, clip link and routing.
 */
package com.amazon.comppai.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import com.amazon.comppai.R;

public class GlassBreakNotification extends DetectionNotification {

    // region Constructor

    public GlassBreakNotification(final Context context, final Bundle payload,
            final String channelId) {
        super(context, payload, channelId);
    }

    /**
     * Detection type 10 is put into the bundle routed when the notification is tapped.
     */
    @Override
    public int getDetectionType() {
        return 10;
    }
    // endregion

    // region Notification block overrides

    @Override
    protected String buildTitle(final Context context, final Bundle payload) {
        return context.getString(R.string.notification_glass_breaking_detection_message);
    }

    /**
     * Type 13 matches the factory's "glass_break" case and is hashed with the event id into the
     * tray id.
     */
    @Override
    public int getType() {
        return 13;
    }
    // endregion
}
