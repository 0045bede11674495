package com.amazon.comppai.analytics;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Records app cold and warm start times and the time until the first frame of a device is rendered.
 */
public class AppStartupTracker {

  // Cold start times at or above this threshold are not recorded.
  private static final long COLD_START_THRESHOLD_MS = TimeUnit.SECONDS.toMillis(60);

  /**
   * Records cold start, warm start and first-frame timings, and how long the app stays open.
   */
  private final MetricsRecorder metricsRecorder;
  private final AuthManager authenticator;
  /**
   * Static so that markColdStart can run before any instance exists; -1 means not marked.
   */
  private static long coldStartBegin = -1;
  private static long coldStartFrameBegin = -1;
  private long warmStartBegin = -1;
  private long warmStartFrameBegin = -1;
  /**
   * Devices already rendered; a first frame from one of these records nothing.
   */
  private final Set<DeviceIdentifier> renderedDevices = new HashSet<>();
  private MetricTimer appOpenedTimer;

  public AppStartupTracker(MetricsRecorder metricsRecorder, AuthManager authenticator) {
    this.metricsRecorder = metricsRecorder;
    this.authenticator = authenticator;
  }

  public static void markColdStart() {
    coldStartBegin = System.currentTimeMillis();
    // The frame timer shares the cold start origin so both metrics measure from the same moment.
    coldStartFrameBegin = coldStartBegin;
  }

  public static void resetColdStart() {
    coldStartBegin = coldStartFrameBegin = -1;
  }

  public static void resetColdStartFrame() {
    coldStartFrameBegin = -1;
  }

  public void onDeviceFirstFrame(DeviceIdentifier deviceId) {
    // Skips devices already tracked; onDeviceFirstFrame itself never adds to the set, only
    // trackDevice does.
    if (renderedDevices.contains(deviceId)) {
      return;
    }

    // First frame of a cold start.
    if (coldStartFrameBegin != -1) {
      long coldStartFrameTime = System.currentTimeMillis() - coldStartFrameBegin;
      metricsRecorder.recordTimer(
          "ComppaiApplication",
          "AppColdStartToFirstFrame",
          coldStartFrameTime, false);
      // Reset to -1 so only the first rendered frame after a cold start is recorded.
      coldStartFrameBegin = -1;
    }

    // First frame of a warm start.
    if (warmStartFrameBegin != -1) {
      long warmStartFrameTime = System.currentTimeMillis() - warmStartFrameBegin;
      metricsRecorder.recordTimer(
          "ComppaiApplication",
          "AppWarmStartToFirstFrame",
          warmStartFrameTime, false);
      warmStartFrameBegin = -1;
    }
  }

  /*
   * Mark the warm start begin times. They are only set when the app is not in the foreground and a
   * user is signed in; otherwise they are reset to -1.
   */
  public void markWarmStart() {
    // A warm start counts only when coming from the background with a signed-in user; otherwise -1
    // turns off both warm metrics.
    final long beginTimeMillis = !ComppaiApplication.getInstance().isInForeground() && authenticator.isCurrentUserSignedIn() ?
        System.currentTimeMillis() : -1;
    warmStartBegin = beginTimeMillis;
    warmStartFrameBegin = beginTimeMillis;
  }

  /**
   * Records the warm and cold start durations, if they were marked.
   */
  public void recordStartTimes() {
    if (warmStartBegin != -1) {
      long warmStartTime = System.currentTimeMillis() - warmStartBegin;
      metricsRecorder.recordTimer(
          "ComppaiApplication", "AppWarmStartTime",
          warmStartTime, false);
      warmStartBegin = -1;
    }

    if (coldStartBegin != -1) {
      long coldStartTime = System.currentTimeMillis() - coldStartBegin;
      // Durations of 60000 ms or more are dropped, and the frame timer is reset too, so a stale
      // cold start yields no frame metric either.
      if (coldStartTime < COLD_START_THRESHOLD_MS) {
        metricsRecorder.recordTimer(
            "ComppaiApplication", "AppColdStartTime",
            coldStartTime, false);
      } else {
        resetColdStartFrame();
      }
      // Cleared on both paths, so a cold start is recorded at most once.
      coldStartBegin = -1;
    }
  }

  /**
   * Records the device id.
   */
  public void recordDeviceId() {
    metricsRecorder.recordString(
        "ComppaiApplication", "DeviceId", ComppaiApplication.getInstance().getDeviceSerialNumber(), false

    );
  }

  public void onAppOpened() {
    metricsRecorder.recordEvent("ComppaiApplication", "AppOpened");
    // Consumer event, not business; calling this again replaces any timer that has not been
    // stopped.
    appOpenedTimer = new MetricTimer("ComppaiApplication", "AppOpenedDuration", true);
    appOpenedTimer.start();
  }

  public void onAppClosed() {
    // Does nothing unless onAppOpened ran first, and nulling the timer prevents it being recorded
    // twice.
    if (appOpenedTimer != null) {
      appOpenedTimer.stop();
      metricsRecorder.recordTimer(appOpenedTimer);
      appOpenedTimer = null;
    }
  }

  public void trackDevice(DeviceIdentifier deviceIdentifier) {
    renderedDevices.add(deviceIdentifier);
  }
}
