package com.amazon.comppai.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import com.amazon.comppai.R;

/**
 * Represents a pet notification (i.e. the detected object is a pet)
 */
public class PetNotification extends DetectionNotification {

    // region Constructor

    public PetNotification(final Context context, final Bundle payload, final String channelId) {
        super(context, payload, channelId);
    }

    @Override
    public int getDetectionType() {
        return 3;
    }
    // endregion

    // region Notification block overrides

    @Override
    protected String buildTitle(final Context context, final Bundle payload) {
        return context.getString(R.string.notification_pet_detection_message);
    }

    @Override
    public int getType() {
        return 6;
    }
    // endregion
}
