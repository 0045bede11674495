/*
 * Turns live-stream UI events into analytics records sent through a MetricsRecorder, all under the
 * "LiveStream" category. Toggle and swipe events are recorded at once. Durations are kept as named
 * MetricTimer objects in a map: a start call creates or reuses the timer for a key, and a later
 * stop call stops it, records it only when the camera service is connected, and drops it either
 * way. A stop has no effect without an earlier matching start. Integer and long metrics skip the
 * timers and choose a business-event flag from their key.
 */
package com.amazon.comppai.livestream.metrics;

import com.amazon.comppai.analytics.MetricTimer;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class LiveStreamMetrics {
    private String logTag;
    /**
     * Running timers keyed by metric name. An entry lives from startTimer until the matching
     * stopTimer removes it, so there is at most one timer per key.
     */
    private final Map<String, MetricTimer> timers;
    /**
     * Passed as the extras of recorded timers unless the caller suppresses them; no code in this
     * class adds entries.
     */
    private final Map<String, String> timerExtras;

    private final MetricsRecorder analytics;

    public LiveStreamMetrics(final MetricsRecorder analytics) {
        logTag = "LiveStreamMetrics";
        timers = new HashMap<>();
        timerExtras = new HashMap<>();

        this.analytics = analytics;
    }

    /**
     * Enabling starts the microphone-usage timer as a business event. Disabling stops it and
     * records it without extras, because true is passed as the connected flag.
     */
    public void handleMicrophoneUsage(final boolean isEnabled) {
        if (isEnabled) {
            startTimer("MicrophoneUsageLength", true);
        } else {
            stopTimer("MicrophoneUsageLength", true, true);
        }
    }

    public void reportMicrophoneToggle(final boolean isEnabled) {
        analytics.recordAndLogInfo("LiveStream", (isEnabled ? "MicrophoneToggledOn" : "MicrophoneToggledOff"));
    }

    public void reportCameraToggle(final boolean privacyModeEnabled) {
        analytics.recordAndLogInfo("LiveStream", (privacyModeEnabled ? "CameraToggledOff" : "CameraToggledOn"));
    }

    public void reportCameraToggleFailure(final boolean wasOn) {
        analytics.recordAndLogInfo("LiveStream", (wasOn ? "ToggleOffCameraFailed" : "ToggleOnCameraFailed"));
    }

    public void reportPrivacyMode(final boolean isEnabled) {
        // Starts the timer for the direction being switched. setPrivacyModeTiming must get the
        // same flag, or it looks up the other key and records nothing.
        startTimer(isEnabled ? "TimeToEnablePrivacyMode" : "TimeToDisablePrivacyMode", false);
    }

    public void setPrivacyModeTiming(final boolean isEnabled, final boolean cameraServiceConnected) {
        stopTimer(isEnabled ? "TimeToEnablePrivacyMode" : "TimeToDisablePrivacyMode", false, cameraServiceConnected);
    }

    public void reportCameraSwipe() {
        analytics.recordAndLogWarning("LiveStream", "SwipeCameraView");
    }

    /**
     * Does nothing when no timer exists for the key, for example a stop with no earlier start.
     * With the camera service disconnected, the measurement is dropped rather than recorded.
     */
    private void stopTimer(String keyString, boolean suppressExtra, final boolean cameraServiceConnected) {
        MetricTimer timer = timers.get(keyString);
        if (timer != null) {
            timer.stop();
            if (cameraServiceConnected) {
                LogUtils.logDebug(logTag, String.format("Recording %s timer", keyString));
                analytics.recordTimer(timer, suppressExtra ? null : timerExtras, null);
            } else {
                LogUtils.logDebug(logTag, String.format("Removing %s timer", keyString));
            }

            // Removing the timer in both branches means the next start for this key builds a fresh
            // MetricTimer.
            timers.remove(keyString);
        }
    }

    private void startTimer(final String keyString, boolean businessEvent) {
        LogUtils.logDebug(logTag, String.format("Starting %s timer", keyString));
        MetricTimer timer = timers.get(keyString);
        // An existing timer for the key is reused and start() is called on it again instead of
        // creating a second one.
        if (timer == null) {
            timer = new MetricTimer("LiveStream", keyString, businessEvent, logTag);
            timers.put(keyString, timer);
        }

        timer.start();
    }

    public void recordIntMetric(String keyString, final int value) {
        boolean businessEvent;
        // Picks the business-event flag by key and renames one key. For example,
        // "LiveViewVideoCodecNotSupported" with value 1 is sent as "LiveViewH264Unsupported" = 1
        // and flagged as business. Any other unlisted key is sent unchanged with the flag off.
        switch (keyString) {
            case "LiveViewVideoCodecNotSupported":
                businessEvent = true;
                keyString = "LiveViewH264Unsupported";
                break;
            case "LiveViewStreamStarted":
            case "SetMaxPendingFramesHigher":
                businessEvent = true;
                break;
            default:
                businessEvent = false;
                break;
        }

        analytics.recordCounter("LiveStream", keyString, value, businessEvent);
    }

    public void recordLongMetric(final String keyString, final long value) {
        boolean businessEvent;
        switch (keyString) {
            case "LiveViewStreamLength":
                businessEvent = true;
                break;
            default:
                businessEvent = false;
                break;
        }

        // Sent as a timer-style metric rather than a counter; only "LiveViewStreamLength" is
        // flagged as a business event.
        analytics.recordTimer("LiveStream", keyString, value, businessEvent);
    }
}
