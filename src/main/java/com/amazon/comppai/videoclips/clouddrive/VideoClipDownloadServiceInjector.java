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

/**
 * Fills a VideoClipDownloadService's fields from the providers it holds. Constructor parameter
 * order must match create and the field assignments, because several providers share a type and
 * only position tells them apart.
 */
public final class VideoClipDownloadServiceInjector implements MembersInjector<VideoClipDownloadService> {
  private final Provider<OkHttpClient> httpClient;
  private final Provider<NotificationManagerCompat> fragmentManager;
  private final Provider<EventBus> eventBus;
  private final Provider<Integer> maxRetries;
  private final Provider<MetricsRecorder> settings;
  private final Provider<PieCloudDriveClient> cloudDriveClient;
  private final Provider<DatabaseClipCache> clipCache;
  private final Provider<PreferenceStoreWrapper> storage;
  private final Provider<Gson> gson;
  private final Provider<String> baseUrl;
  private final Provider<String> cacheDir;
  private final Provider<TranscodeService> networkClient;
  private final Provider<PieFsMetrics> sessionStore;

  /**
   * Each provider is required; the assertions catch a missing one only when assertions are
   * enabled.
   */
  public VideoClipDownloadServiceInjector(
      Provider<OkHttpClient> httpClient,
      Provider<NotificationManagerCompat> fragmentManager,
      Provider<EventBus> eventBus,
      Provider<Integer> maxRetries,
      Provider<MetricsRecorder> settings,
      Provider<PieCloudDriveClient> cloudDriveClient,
      Provider<DatabaseClipCache> clipCache,
      Provider<PreferenceStoreWrapper> storage,
      Provider<Gson> gson,
      Provider<String> baseUrl,
      Provider<String> cacheDir,
      Provider<TranscodeService> networkClient,
      Provider<PieFsMetrics> sessionStore) {
    assert httpClient != null;
    this.httpClient = httpClient;
    assert fragmentManager != null;
    this.fragmentManager = fragmentManager;
    assert eventBus != null;
    this.eventBus = eventBus;
    assert maxRetries != null;
    this.maxRetries = maxRetries;
    assert settings != null;
    this.settings = settings;
    assert cloudDriveClient != null;
    this.cloudDriveClient = cloudDriveClient;
    assert clipCache != null;
    this.clipCache = clipCache;
    assert storage != null;
    this.storage = storage;
    assert gson != null;
    this.gson = gson;
    assert baseUrl != null;
    this.baseUrl = baseUrl;
    assert cacheDir != null;
    this.cacheDir = cacheDir;
    assert networkClient != null;
    this.networkClient = networkClient;
    assert sessionStore != null;
    this.sessionStore = sessionStore;
  }

  /**
   * Static factory; parameter order is the same as the constructor's.
   */
  public static MembersInjector<VideoClipDownloadService> create(
      Provider<OkHttpClient> httpClient,
      Provider<NotificationManagerCompat> fragmentManager,
      Provider<EventBus> eventBus,
      Provider<Integer> maxRetries,
      Provider<MetricsRecorder> settings,
      Provider<PieCloudDriveClient> cloudDriveClient,
      Provider<DatabaseClipCache> clipCache,
      Provider<PreferenceStoreWrapper> storage,
      Provider<Gson> gson,
      Provider<String> baseUrl,
      Provider<String> cacheDir,
      Provider<TranscodeService> networkClient,
      Provider<PieFsMetrics> sessionStore) {
    return new VideoClipDownloadServiceInjector(
        httpClient,
        fragmentManager,
        eventBus,
        maxRetries,
        settings,
        cloudDriveClient,
        clipCache,
        storage,
        gson,
        baseUrl,
        cacheDir,
        networkClient,
        sessionStore);
  }

  @Override
  public void injectMembers(VideoClipDownloadService instance) {
    // Injecting into null would fail on the first field write, so it is rejected up front with a
    // clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.httpClient = httpClient.get();
    instance.notificationManager = fragmentManager.get();
    instance.eventBus = eventBus.get();
    // The provider itself is stored, not its value, so the service can read a fresh Integer on
    // every call.
    instance.notificationIdProvider = maxRetries;
    instance.analytics = settings.get();
    instance.cloudDriveClient = cloudDriveClient.get();
    instance.videoClipRepository = clipCache.get();
    instance.pendingDownloadStore = storage.get();
    instance.gson = gson.get();
    // Both String providers share a type, so swapping this line with the next would compile yet
    // cross the two channel ids.
    instance.downloadChannelId = baseUrl.get();
    instance.progressChannelId = cacheDir.get();
    instance.transcodingApi = networkClient.get();
    instance.metrics = sessionStore.get();
  }
}
