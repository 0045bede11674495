/*
 * Warms a local cache with the video clips of every stored device while a system job runs.
 * scheduleJob registers the job to require an unmetered network and charging, and onStartJob hands
 * the work to a single worker thread created in onCreate. That thread lists the clips, queues one
 * prefetch task per clip and then a finish task, so jobFinished runs only after every queued clip
 * has been tried. Each clip has its URL refreshed if expired, is then read through the
 * cache-backed source, whole or as a head and a tail, and is marked prefetched on success.
 */
package com.amazon.comppai.videoclips;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Provider;

import static com.amazon.comppai.utils.LogUtils.logDebug;
import static com.amazon.comppai.utils.LogUtils.logError;
import static com.amazon.comppai.utils.LogUtils.logException;

/**
 * Service that can download a part of a given video clip to a local cache, so that it will load
 * immediately when user clicks on play.
 */
public class VideoClipPreFetcherService extends JobService {

  private static final String TAG = "VideoClipPreFetcherService";
  /**
   * Playback span cached at each end of a longer clip; the byte count is scaled from this by the
   * clip's length.
   */
  private final static long MAX_PREFETCH_DURATION_MS = 8000L;

  /**
   * Filled by the inject call in onCreate, so these are null before it runs.
   */
  AppSettingsStore settings;
  PieCloudDriveClient cloudDriveClient;
  DatabaseClipCache clipStore;
  Provider<CacheDataSource> cacheProvider;
  AuthManager connectivity;
  PieDeviceStorage deviceStorage;

  /**
   * One looper thread runs every posted task in order, one at a time.
   */
  private HandlerThread workerThread;
  private Handler workerHandler;

  @Override
  public void onCreate() {
    super.onCreate();
    ComppaiApplication.getInstance().getAppComponent().inject(this);

    workerThread = new HandlerThread("video_clips_pre_fetcher", Thread.MAX_PRIORITY);
    workerThread.start();
    workerHandler = new Handler(workerThread.getLooper());

    logDebug(TAG, "VideoClipPreFetcherService created");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops queued prefetch and finish tasks before the looper quits.
    workerHandler.removeCallbacksAndMessages(null);
    workerThread.quit();
    logDebug(TAG, "VideoClipPreFetcherService destroyed");
  }

  public static void scheduleJob() {
    Context context = ComppaiApplication.getInstance();
    // The job id is fixed, so scheduling again uses the same id and replaces the pending job.
    final JobInfo job = new JobInfo.Builder(24488, new ComponentName(context,
            VideoClipPreFetcherService.class))
        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
        .setRequiresCharging(true)
        .build();

    JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
    scheduler.schedule(job);
  }

  @Override
  public boolean onStartJob(JobParameters params) {
    startPrefetch(params);
    // True tells the system the work goes on in the worker thread; finishJob reports completion
    // later.
    return true;
  }

  @Override
  public boolean onStopJob(JobParameters params) {
    logDebug(TAG, "video clip pre-fetching stopped by OS");
    // Queued clips and the finish task are dropped, though a clip already being read keeps
    // running; false asks the system not to reschedule.
    workerHandler.removeCallbacksAndMessages(null);
    return false;
  }

  private void startPrefetch(final JobParameters params) {
    // Runs on the worker; the per-clip and finish tasks it posts queue behind it, so the finish
    // task runs last.
    workerHandler.post(() -> {
      List<VideoClip> list = getClipsToPrefetch();
      logDebug(TAG, "starting to pre-fetch " + list.size() + " clips");

      for (VideoClip clip : list) {
        schedulePrefetch(clip);
      }

      finishJob(params);
    });
  }

  private List<VideoClip> getClipsToPrefetch() {
    List<VideoClip> clips = new ArrayList<>();

    for (PieDevice device : deviceStorage.getAllDevices()) {
      clips.addAll(clipStore.findAll(device.getSerialNumber()));
    }

    return clips;
  }

  private void schedulePrefetch(final VideoClip clip) {
    workerHandler.post(() -> {
      // Checked when each clip's task runs, so clips queued before sign-out are skipped.
      if (isConnected()) {
        prefetchClip(clip);
      }
    });
  }

  private void finishJob(final JobParameters params) {
    workerHandler.post(() -> {
      logDebug(TAG, "completed pre-fetching of clips");
      jobFinished(params, false);
    });
  }

  private boolean isConnected() {
    return connectivity.isCurrentUserSignedIn();
  }

  private void prefetchClip(VideoClip clip) {
    long startTimeMs = System.currentTimeMillis();

    if (!refreshClipIfNeeded(clip)) {
      return;
    }

    // A fresh source per clip, closed in the finally block however the method exits.
    DataSource source = cacheProvider.get();
    try {
      // Opening from 0 with length -1 asks for the whole clip and returns its byte length, or -1
      // when that is unknown, in which case nothing is read.
      long length = source.open(buildDataSpec(clip, 0, -1));
      if (length == -1) {
        logDebug(TAG, "skipping pre-fetch of a clip because it is probably already cached");
        return;
      }

      boolean success;
      byte[] buffer = new byte[8192];

      // short clips are fetched whole, longer ones only at their start and end
      if (clip.getLengthInMs() <= 16000) {
        // Clips of 16000 ms or less are read fully, up to their reported length.
        long targetBufferSize = length;
        logDebug(TAG, String.format(Locale.US,
            "starting to pre-fetch a complete clip %s with duration:%.1fs, target buffer:%d bytes",
            clip.getRemoteId(), clip.getLengthInMs() / 1000.0, targetBufferSize));

        success = readBytes(source, targetBufferSize, buffer);
      } else {
        // For a 40000 ms clip of 10,000,000 bytes: 10,000,000 × 8000 / 40000 = 2,000,000 bytes at
        // each end, logged as 4,000,000 in total.
        long targetBufferSize = (long) (length * ((double) MAX_PREFETCH_DURATION_MS
            / clip.getLengthInMs()));
        logDebug(TAG, String.format(Locale.US,
            "starting to pre-fetch a partial clip %s with duration:%.1fs, target buffer:%d bytes",
            clip.getRemoteId(), clip.getLengthInMs() / 1000.0, 2 * targetBufferSize));

        success = prefetchPartial(clip, source, length, buffer, targetBufferSize);
      }

      double duration = (System.currentTimeMillis() - startTimeMs) / 1000.0;

      if (success) {
        logDebug(TAG, String.format(Locale.US,
            "successfully pre-fetched a clip %s with duration:%.1fs, prefetch took:%.1fs",
            clip.getRemoteId(), clip.getLengthInMs() / 1000.0, duration));

        // Only a fully reached target marks the clip prefetched and saves it.
        clip.setPreFetched(true);
        clipStore.update(clip);
      } else {
        logDebug(TAG, "failed to pre-fetch a clip to the target buffer percentage");
      }
    } catch (Exception ex) {
      logException(TAG, "failed to pre-fetch a video clip", ex);
    } finally {
      closeQuietly(source);
    }
  }

  private boolean refreshClipIfNeeded(VideoClip clip) {
    // An expired URL is replaced and saved before the source is opened; if that fails, the clip is
    // skipped.
    if (clip.isVideoUrlExpired()) {
      try {
        String url = cloudDriveClient.getClipUrl(clip);
        clip.setVideoUrl(url);
        clip.setLastUpdatedVideoUrlTimestamp(System.currentTimeMillis());
        clipStore.update(clip);
      } catch (PieCloudDriveClient.PieCloudDriveException ex) {
        logException(TAG, "failed to pre-fetch a video clip", ex);
        return false;
      } catch (FileNotFoundException ex) {
        logError(TAG,
            "failed to pre-fetch a video clip because it was already deleted from cloud drive");
        // A clip gone from cloud drive has its stored record deleted, passing its remote id.
        clipStore.deleteByUrl(clip.getRemoteId());
        return false;
      }
    }

    return true;
  }

  private boolean prefetchPartial(VideoClip clip, DataSource source, long length, byte[] buffer,
      long targetBufferSize) throws IOException {

    // The first open is still at byte 0, so this reads the head; it is closed before reopening.
    boolean head = readBytes(source, targetBufferSize, buffer);
    closeQuietly(source);

    // Reopens at length minus target, 8,000,000 in the example above, to read the final target
    // bytes.
    source.open(buildDataSpec(clip, length - targetBufferSize, targetBufferSize));
    boolean tail = readBytes(source, targetBufferSize, buffer);
    closeQuietly(source);

    return head && tail;
  }

  private boolean readBytes(DataSource source, long readUpToBytes, byte[] buffer)
      throws IOException {
    // Reads 8192-byte chunks until end of stream or the target is met; the total may overshoot by
    // up to one chunk, and true means the target was reached.
    long totalBytesCached = 0;
    long bytesRead;
    do {
      bytesRead = source.read(buffer, 0, buffer.length);
      if (bytesRead != -1) {
        totalBytesCached += bytesRead;
      }
    } while (bytesRead != -1 && totalBytesCached < readUpToBytes);

    return totalBytesCached >= readUpToBytes;
  }

  /**
   * The remote id is the cache key, so the head, the tail and any reopen of the same clip map to
   * the same key.
   */
  private DataSpec buildDataSpec(VideoClip clip, long position, long length) {
    return new DataSpec(Uri.parse(clip.getVideoUrl()), position,
        length, clip.getRemoteId());
  }

  private void closeQuietly(DataSource source) {
    // Close errors are swallowed so a failed close does not hide the result or an earlier
    // exception.
    try {
      source.close();
    } catch (Exception ok) {
    }
  }
}
