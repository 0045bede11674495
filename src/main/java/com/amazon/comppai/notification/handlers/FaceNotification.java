package com.amazon.comppai.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import com.amazon.comppai.R;
import com.amazon.comppai.utils.ResourceUtils;

public class FaceNotification extends DetectionNotification {

    public FaceNotification(final Context context, final Bundle payload, final String channelId) {
        super(context, payload, channelId);
    }

    // region Notification block overrides

    @Override
    protected String buildTitle(final Context context, final Bundle payload) {
        // A recognised face comes with its personId, so its presence alone picks the familiar
        // message; its value is never read.
        if (payload.containsKey("personId")) {
            return ResourceUtils.getString(R.string.notification_familiar_face_message);
        } else {
            return ResourceUtils.getString(R.string.notification_unfamiliar_face_message);
        }
    }

    @Override
    public int getType() {
        // Must equal the value the factory's parseType gives "face", since the notification id is
        // built from it.
        return 8;
    }
    // endregion

    @Override
    public int getDetectionType() {
        return 5;
    }
}
