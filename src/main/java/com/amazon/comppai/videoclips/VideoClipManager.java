package com.amazon.comppai.videoclips;

import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricTimer;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.utils.ResourceUtils;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tracks the playback of video clips and records the related metrics.
 */
public class VideoClipManager {

  /**
   * Read once when the class loads; when false, metrics are recorded without clip id and
   * timestamp.
   */
  private static final boolean logEnabled = !ResourceUtils.getBoolean(R.bool.scrub_log_messages);
  /**
   * US locale, so ratios format the same everywhere, for example 0.5 as "50%".
   */
  private final static NumberFormat PERCENT_FORMAT = NumberFormat.getPercentInstance(Locale.US);

  private final MetricsRecorder analytics;
  /**
   * Keyed by remote id, so two VideoClip objects with the same id share one tracker.
   */
  private final Map<String, ClipTracker> trackers = new HashMap<>();

  /**
   * Creates a manager for video clips.
   *
   * @param analytics used to record metrics
   */
  public VideoClipManager(MetricsRecorder analytics) {
    this.analytics = analytics;
  }

  /**
   * Records the metrics of all tracked clips and removes all trackers.
   */
  public void flush() {
    // Metrics are recorded for every tracker before the map is emptied.
    for (ClipTracker tracker : trackers.values()) {
      tracker.flushMetrics();
    }
    trackers.clear();
  }

  private ClipTracker getTracker(VideoClip clip) {
    // Creates a tracker on first use, so any tracking call registers the clip.
    ClipTracker tracker = trackers.get(clip.getRemoteId());
    if (tracker == null) {
      tracker = new ClipTracker(clip);
      trackers.put(clip.getRemoteId(), tracker);
    }
    return tracker;
  }

  /**
   * Mark a clip as viewed and start timing its playback.
   *
   * @param clip clip that has been viewed
   */
  public void trackViewed(VideoClip clip) {
    getTracker(clip).recordView();
  }

  /**
   * Stops timing the playback of the clip.
   *
   * @param clip clip that is no longer in use
   */
  public void releaseTracker(VideoClip clip) {
    getTracker(clip).release();
  }

  /**
   * Restarts timing the playback initialization of the clip, unless it has already finished.
   *
   * @param clip clip to track
   */
  public void trackPlaybackComplete(VideoClip clip) {
    getTracker(clip).onPlaybackComplete();
  }

  /**
   * Record that the playback initialization of the clip has finished.
   *
   * @param clip clip to track
   * @param fromCloudDrive {@code true} if this clip is from cloud drive, otherwise it's from a local cache
   */
  public void trackCompletion(VideoClip clip, boolean fromCloudDrive) {
    final ClipTracker tracker = getTracker(clip);
    tracker.finish(fromCloudDrive);
  }

  /**
   * Returns the measured playback initialization time of the clip, or 0 if the clip is not
   * tracked.
   *
   * @param clip clip to fetch
   * @return the playback initialization time of the clip.
   */
  public double getLoadingTimeMs(VideoClip clip) {
    ClipTracker tracker = trackers.get(clip.getRemoteId());
    // Looks up without creating, unlike the other calls, so untracked clips stay untracked.
    return tracker != null ? tracker.getInitDuration() : 0;
  }

  /**
   * Track a player error of the clip.
   *
   * @param clip clip that has encountered an error
   */
  public void trackError(VideoClip clip) {
    getTracker(clip).onPlayerError();
  }

  /**
   * Stops the playback timing of the tracker of the given id and removes it without recording
   * its metrics.
   *
   * @param id remote id of the clip
   */
  public void removeTracker(String id) {
    ClipTracker tracker = trackers.get(id);
    if (tracker != null) {
      tracker.release();
      // Dropped without flushMetrics, so nothing is recorded for this clip.
      trackers.remove(id);
    }
  }

  /**
   * Holds the timers and state used to collect metrics for a single {@link VideoClip}.
   */
  private class ClipTracker {

    private final VideoClip clip;
    private final MetricTimer playbackMetrics;
    private final MetricTimer initMetrics;
    private boolean viewed;
    private boolean completed;
    /**
     * Stays false unless finish is called, so unfinished init timing counts as from cache.
     */
    private boolean fromCloudDrive;

    public ClipTracker(VideoClip clip) {
      this.clip = clip;
      playbackMetrics = new MetricTimer("VideoClipDetails", "VideoClipPlayback", true);
      initMetrics = new MetricTimer("VideoClipDetails", "VideoClipPlaybackInitialization", false);
    }

    private double getWatchRatio() {
      // Capped at 1.0; 45000 ms played of a 30000 ms clip records "100%".
      return Math.min(1.0, playbackMetrics.getElapsedMillis() / clip.getLengthInMs());
    }

    /**
     * Records the first view of the clip and starts the playback timer.
     */
    public void recordView() {
      if (!viewed) {
        viewed = true;
        analytics.recordEvent("VideoClipDetails", "VideoClipViewed");
      }
      // Starts on every view, not only the first.
      playbackMetrics.start();
    }

    public void release() {
      playbackMetrics.stop();
    }

    /**
     * Resets and starts the initialization timer, unless initialization has finished.
     */
    public void onPlaybackComplete() {
      if (!completed) {
        stopInitMetrics();
        initMetrics.start();
      }
    }

    private void stopInitMetrics() {
      // Once completed, the measured initialization time is kept.
      if (!completed) {
        initMetrics.reset();
      }
    }

    /**
     * Marks the playback initialization as finished and stops its timer.
     */
    public void finish(boolean fromCloudDrive) {
      completed = true;
      initMetrics.stop();
      // Stored when the timer stops and used only when metrics are flushed.
      this.fromCloudDrive = fromCloudDrive;
    }

    public double getInitDuration() {
      return initMetrics.getElapsedMillis();
    }

    /**
     * Records the player error and resets the initialization timer.
     */
    public void onPlayerError() {
      analytics.recordCounter("VideoClipDetails", "MediaPlayerError");
      stopInitMetrics();
    }

    /**
     * Stops the timers and records the collected metrics of this clip.
     */
    public void flushMetrics() {
      // Unfinished initialization timing is reset before recording.
      stopInitMetrics();

      playbackMetrics.stop();
      initMetrics.stop();

      // Stays null when log messages are scrubbed.
      Map<String, String> properties = null;
      if (logEnabled) {
        properties = new HashMap<>();
        properties.put("Timestamp", ISO8601Utils.format(clip.getCreatedDate(), true));
        properties.put("ClipId", clip.getRemoteId());
      }
      analytics.recordTimer(playbackMetrics, null, properties);

      analytics.recordString("VideoClipDetails", "VideoClipPlaybackPercentage",
          PERCENT_FORMAT.format(getWatchRatio()), true);

      // Recorded under the shared name and again under a cloud drive or cache name.
      if (initMetrics.getElapsedMillis() > 0) {
        analytics.recordTimer(initMetrics, null, properties);
        analytics.recordTimer("VideoClipDetails",
            fromCloudDrive
                ? "VideoClipPlaybackInitializationFromCloudDrive"
                : "VideoClipPlaybackInitializationFromCache",
            initMetrics.getElapsedMillis(),
            false,
            null,
            properties);
      }
    }
  }
}
