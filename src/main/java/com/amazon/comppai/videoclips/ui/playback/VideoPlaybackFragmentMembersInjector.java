/*
 * Fills the playback fragment's nine injected fields from providers, with get() called once per
 * field on each injectMembers call.
 */
package com.amazon.comppai.videoclips.ui.playback;

import android.media.AudioManager;

import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;
import com.amazon.comppai.videoclips.VideoClipManager;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;
import com.amazon.livestream.audio.AudioFocusManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds one provider per injected field of the fragment.
 */
public final class VideoPlaybackFragmentMembersInjector implements MembersInjector<VideoPlaybackFragment> {
  private final Provider<AudioFocusManager> audioFocusManagerProvider;
  private final Provider<AudioManager> audioManagerProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<VideoClipManager> videoClipManagerProvider;
  private final Provider<PieCloudDriveClient> cloudDriveClientProvider;
  private final Provider<DatabaseClipCache> videoClipStorageProvider;
  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;
  private final Provider<AppSettingsStore> settingsStoreProvider;
  private final Provider<SubscriptionManager> subscriptionManagerProvider;


  /**
   * The asserts run only when assertions are enabled. Parameters come in a different order from
   * the field declarations, and create passes them in this same order.
   */
  public VideoPlaybackFragmentMembersInjector(Provider<EventBus> eventBusProvider, Provider<VideoClipManager> videoClipManagerProvider, Provider<PieCloudDriveClient> cloudDriveClientProvider, Provider<DatabaseClipCache> videoClipStorageProvider, Provider<SubscriptionManager> subscriptionManagerProvider, Provider<PieDeviceStorage> pieDeviceStorageProvider, Provider<AppSettingsStore> settingsStoreProvider, Provider<AudioFocusManager> audioFocusManagerProvider, Provider<AudioManager> audioManagerProvider) {
  
  assert eventBusProvider != null;
  this.eventBusProvider = eventBusProvider;
  assert videoClipManagerProvider != null;
  this.videoClipManagerProvider = videoClipManagerProvider;
  assert cloudDriveClientProvider != null;
  this.cloudDriveClientProvider = cloudDriveClientProvider;
  assert videoClipStorageProvider != null;
  this.videoClipStorageProvider = videoClipStorageProvider;
  assert subscriptionManagerProvider != null;
  this.subscriptionManagerProvider = subscriptionManagerProvider;
  assert pieDeviceStorageProvider != null;
  this.pieDeviceStorageProvider = pieDeviceStorageProvider;
  assert settingsStoreProvider != null;
  this.settingsStoreProvider = settingsStoreProvider;
  assert audioFocusManagerProvider != null;
  this.audioFocusManagerProvider = audioFocusManagerProvider;
  assert audioManagerProvider != null;
  this.audioManagerProvider = audioManagerProvider;
  }

  /**
   * Static factory that forwards its providers unchanged to the constructor, in the same order.
   */
  public static MembersInjector<VideoPlaybackFragment> create(Provider<EventBus> eventBusProvider, Provider<VideoClipManager> videoClipManagerProvider, Provider<PieCloudDriveClient> cloudDriveClientProvider, Provider<DatabaseClipCache> videoClipStorageProvider, Provider<SubscriptionManager> subscriptionManagerProvider, Provider<PieDeviceStorage> pieDeviceStorageProvider, Provider<AppSettingsStore> settingsStoreProvider, Provider<AudioFocusManager> audioFocusManagerProvider, Provider<AudioManager> audioManagerProvider) {
    return new VideoPlaybackFragmentMembersInjector(eventBusProvider, videoClipManagerProvider, cloudDriveClientProvider, videoClipStorageProvider, subscriptionManagerProvider, pieDeviceStorageProvider, settingsStoreProvider, audioFocusManagerProvider, audioManagerProvider);

  }

  @Override
  public void injectMembers(VideoPlaybackFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.videoClipManager = videoClipManagerProvider.get();
    instance.cloudDriveClient = cloudDriveClientProvider.get();
    instance.videoClipStorage = videoClipStorageProvider.get();
    instance.subscriptionManager = subscriptionManagerProvider.get();
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
    instance.settingsStore = settingsStoreProvider.get();
    instance.audioFocusManager = audioFocusManagerProvider.get();
    instance.audioManager = audioManagerProvider.get();
  }

}
