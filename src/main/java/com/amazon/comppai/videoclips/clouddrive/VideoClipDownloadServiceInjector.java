/*
 * Fills the fields of a VideoClipDownloadService from thirteen Dagger providers. The constructor,
 * or the static create factory that forwards to it, stores the providers but calls none of them.
 * Each injectMembers call then asks twelve of the providers for a value and assigns it to a field,
 * so a provider that builds fresh objects gives each service instance its own. The Integer
 * provider is handed over unresolved. The field names on the service differ from the provider
 * names here, so only the assignments in injectMembers fix which value goes where.
 */
package com.amazon.comppai.videoclips.clouddrive;

import android.support.v4.app.NotificationManagerCompat;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.analytics.PieFsMetrics;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;
import com.amazon.comppai.videoclips.networking.TranscodeService;
import com.google.gson.Gson;


import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;
import okhttp3.OkHttpClient;

public final class VideoClipDownloadServiceInjector implements MembersInjector<VideoClipDownloadService> {
  private final Provider<OkHttpClient> httpClient;
  private final Provider<NotificationManagerCompat> notificationManager;
  private final Provider<EventBus> eventBus;
  private final Provider<Integer> maxRetries;
  private final Provider<MetricsRecorder> metricsRecorder;
  private final Provider<PieCloudDriveClient> cloudDriveClient;
  private final Provider<DatabaseClipCache> clipCache;
  private final Provider<PreferenceStoreWrapper> storage;
  private final Provider<Gson> gson;
  /**
   * Both channel ids are String providers, so only their position in the constructor and in create
   * keeps them apart; swapping the two arguments still compiles and silently crosses the channels.
   */
  private final Provider<String> downloadChannelId;
  private final Provider<String> progressChannelId;
  private final Provider<TranscodeService> transcodeService;
  private final Provider<PieFsMetrics> pieFsMetrics;

  public VideoClipDownloadServiceInjector(
      Provider<OkHttpClient> httpClient,
      Provider<NotificationManagerCompat> notificationManager,
      Provider<EventBus> eventBus,
      Provider<Integer> maxRetries,
      Provider<MetricsRecorder> metricsRecorder,
      Provider<PieCloudDriveClient> cloudDriveClient,
      Provider<DatabaseClipCache> clipCache,
      Provider<PreferenceStoreWrapper> storage,
      Provider<Gson> gson,
      Provider<String> downloadChannelId,
      Provider<String> progressChannelId,
      Provider<TranscodeService> transcodeService,
      Provider<PieFsMetrics> pieFsMetrics) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and shows up later as a NullPointerException inside injectMembers.
    assert httpClient != null;
    this.httpClient = httpClient;
    assert notificationManager != null;
    this.notificationManager = notificationManager;
    assert eventBus != null;
    this.eventBus = eventBus;
    assert maxRetries != null;
    this.maxRetries = maxRetries;
    assert metricsRecorder != null;
    this.metricsRecorder = metricsRecorder;
    assert cloudDriveClient != null;
    this.cloudDriveClient = cloudDriveClient;
    assert clipCache != null;
    this.clipCache = clipCache;
    assert storage != null;
    this.storage = storage;
    assert gson != null;
    this.gson = gson;
    assert downloadChannelId != null;
    this.downloadChannelId = downloadChannelId;
    assert progressChannelId != null;
    this.progressChannelId = progressChannelId;
    assert transcodeService != null;
    this.transcodeService = transcodeService;
    assert pieFsMetrics != null;
    this.pieFsMetrics = pieFsMetrics;
  }

  /**
   * Takes the providers in exactly the constructor's order; with several arguments of the same
   * type, a caller must match positions, not just types.
   */
  public static MembersInjector<VideoClipDownloadService> create(
      Provider<OkHttpClient> httpClient,
      Provider<NotificationManagerCompat> notificationManager,
      Provider<EventBus> eventBus,
      Provider<Integer> maxRetries,
      Provider<MetricsRecorder> metricsRecorder,
      Provider<PieCloudDriveClient> cloudDriveClient,
      Provider<DatabaseClipCache> clipCache,
      Provider<PreferenceStoreWrapper> storage,
      Provider<Gson> gson,
      Provider<String> downloadChannelId,
      Provider<String> progressChannelId,
      Provider<TranscodeService> transcodeService,
      Provider<PieFsMetrics> pieFsMetrics) {
    return new VideoClipDownloadServiceInjector(
        httpClient,
        notificationManager,
        eventBus,
        maxRetries,
        metricsRecorder,
        cloudDriveClient,
        clipCache,
        storage,
        gson,
        downloadChannelId,
        progressChannelId,
        transcodeService,
        pieFsMetrics);
  }

  @Override
  public void injectMembers(VideoClipDownloadService instance) {
    // Rejects null explicitly, before any provider is called, so a failed injection never resolves
    // a dependency.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.httpClient = httpClient.get();
    instance.notificationManager = notificationManager.get();
    instance.eventBus = eventBus.get();
    // The provider object itself is assigned here, not its value, so the service gets a fresh
    // Integer from it on each get() call it makes.
    instance.notificationIdProvider = maxRetries;
    instance.analytics = metricsRecorder.get();
    instance.cloudDriveClient = cloudDriveClient.get();
    instance.videoClipRepository = clipCache.get();
    instance.pendingDownloadStore = storage.get();
    instance.gson = gson.get();
    instance.downloadChannelId = downloadChannelId.get();
    instance.progressChannelId = progressChannelId.get();
    instance.transcodingApi = transcodeService.get();
    instance.metrics = pieFsMetrics.get();
  }
}
