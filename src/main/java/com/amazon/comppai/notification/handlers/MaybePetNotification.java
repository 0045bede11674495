package com.amazon.comppai.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import com.amazon.comppai.R;

/**
 * Represents a maybe pet notification (i.e. the detected object might be a pet)
 */
public class MaybePetNotification extends DetectionNotification {

    // region Constructor

    public MaybePetNotification(final Context context, final Bundle payload,
            final String channelId) {
        // Shares the pet channel with PetNotification but uses its own type and detection type.
        super(context, payload, channelId);
    }

    @Override
    public int getDetectionType() {
        return 4;
    }
    // endregion

    // region Notification block overrides

    @Override
    protected String buildTitle(final Context context, final Bundle payload) {
        return context.getString(R.string.notification_maybe_pet_detection_message);
    }

    @Override
    public int getType() {
        // Must equal the value the factory's parseType gives "maybe_pet", since the notification
        // id is built from it.
        return 7;
    }
    // endregion
}
