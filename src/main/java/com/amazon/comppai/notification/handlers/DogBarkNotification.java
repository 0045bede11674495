/*
 * Turns a "dog_bark" push into a detection notification with a fixed title from a string resource;
 * the base class supplies text, clip link and routing.
 */
package com.amazon.comppai.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import com.amazon.comppai.R;

public class DogBarkNotification extends DetectionNotification {

    // region Constructor

    public DogBarkNotification(final Context context, final Bundle payload,
            final String channelId) {
        super(context, payload, channelId);
    }

    /**
     * Detection type 8 is put into the bundle routed when the notification is tapped.
     */
    @Override
    public int getDetectionType() {
        return 8;
    }
    // endregion

    // region Notification block overrides

    @Override
    protected String buildTitle(final Context context, final Bundle payload) {
        return context.getString(R.string.notification_dog_barking_detection_message);
    }

    /**
     * Type 11 matches the factory's "dog_bark" case and is hashed with the event id into the tray
     * id.
     */
    @Override
    public int getType() {
        return 11;
    }
    // endregion

}
