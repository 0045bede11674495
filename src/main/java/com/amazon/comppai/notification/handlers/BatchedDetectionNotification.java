/*
 * Turns a "batch" push into one notification whose plural title counts motion and human events
 * together. The counts are read while the title is built, and they later decide which detection
 * type is sent on tap. buildTitle runs inside the base constructor, so the counts are set before
 * this class's constructor body runs.
 */
package com.amazon.comppai.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import com.amazon.comppai.R;
import com.amazon.comppai.utils.LogUtils;

/**
 * Represents a batched detection notification.  In this case, the motionCount and humanCount
 * will be used to build a notification about the total # of detections.
 */
public class BatchedDetectionNotification extends DetectionNotification {
    /**
     * Set from buildTitle during super(); with no initializer, Java does not reset these fields
     * after super() returns.
     */
    private int motionCount;
    private int humanCount;

    // region Constructor

    public BatchedDetectionNotification(final Context context, final Bundle payload,
            final String channelId) {
        super(context, payload, channelId);
    }

    @Override
    public int getDetectionType() {
        // Human outranks motion: motionEvents 3 and humanEvents 2 give 2, motion alone gives 1,
        // and no events give 0.
        if (humanCount > 0) {
            return 2;
        } else if (motionCount > 0) {
            return 1;
        } else {
            return 0;
        }
    }
    // endregion

    @Override
    public void performAction() {
        super.performAction();
    }

    // region NotificationBlockHandler overrides

    @Override
    protected String buildTitle(final Context context, final Bundle payload) {
        motionCount = getCount(payload, "motionEvents");
        humanCount = getCount(payload, "humanEvents");
        int totalEvents = motionCount + humanCount;
        return context.getResources().getQuantityString(
                R.plurals.notification_batch_detection_message,
                totalEvents, totalEvents);
    }

    private int getCount(final Bundle payload, final String eventsKey) {
        LogUtils.logInfo("BatchedDetectionNotificationHandler", "Getting count for " + eventsKey +
                " as int from payload. If failure defaulting to get as String.");
        // An int value is returned by getInt; a string value makes getInt miss and use the parsed
        // string; a missing key gives 0. The fallback is parsed before getInt runs, so any string
        // value must be a decimal integer.
        return payload.getInt(eventsKey, Integer.parseInt(payload.getString(eventsKey, "0")));
    }

    @Override
    public int getType() {
        return 4;
    }
    // endregion
}
