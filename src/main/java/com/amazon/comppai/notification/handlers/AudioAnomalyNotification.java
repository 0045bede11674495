/*
 * Turns an "audio_anomaly" push into a detection notification with a fixed title from a string
 * resource; the base class adds the device name, the clip link and the tap routing.
 */
package com.amazon.comppai.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import com.amazon.comppai.R;

public class AudioAnomalyNotification extends DetectionNotification {

    // region Constructor

    public AudioAnomalyNotification(final Context context, final Bundle payload,
            final String channelId) {
        super(context, payload, channelId);
    }

    @Override
    public int getDetectionType() {
        return 6;
    }
    // endregion

    // region Notification block overrides

    @Override
    protected String buildTitle(final Context context, final Bundle payload) {
        return context.getString(R.string.notification_anomalous_audio_detection_message);
    }

    /**
     * Type 9 matches the factory's number for "audio_anomaly" and, with the event id, forms the
     * tray id, so a repeat push for one event replaces its entry.
     */
    @Override
    public int getType() {
        return 9;
    }
    // endregion
}
