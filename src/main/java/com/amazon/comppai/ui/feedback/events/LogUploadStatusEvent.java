/*
 * Holds the combined outcome of two log uploads. For the device log and the general log, it stores
 * the key that identifies the upload and whether that upload succeeded, all final.
 */
package com.amazon.comppai.ui.feedback.events;

/**
 * Event triggered when both device and app logs upload to the server with upload status
 */
public class LogUploadStatusEvent {
    public final boolean deviceLogSucceeded;
    public final String deviceLogKey;
    public final boolean generalLogSucceeded;
    public final String generalLogKey;

    /**
     * Arguments come in the order key, then flag, for the device log, then for the general log.
     * This differs from the field order, and two swapped String keys would still compile.
     */
    public LogUploadStatusEvent(final String deviceLogKey,
                                final boolean deviceLogSucceeded,
                                final String generalLogKey,
                                final boolean generalLogSucceeded) {
        this.deviceLogKey = deviceLogKey;
        this.deviceLogSucceeded = deviceLogSucceeded;
        this.generalLogKey = generalLogKey;
        this.generalLogSucceeded = generalLogSucceeded;
    }
}
