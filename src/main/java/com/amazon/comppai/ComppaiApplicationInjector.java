/*
 * Dagger members injector that fills the package-private manager fields of ComppaiApplication. It
 * holds one javax.inject.Provider per field, supplied through create() or the constructor.
 * injectMembers calls each provider's get() once and stores the result in the matching field.
 * These are the fields ComppaiApplication reads after it calls inject(this) on its background
 * thread.
 */
package com.amazon.comppai;

import com.amazon.comppai.analytics.AppStartupTracker;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.trials.DeviceStateManager;
import com.amazon.comppai.geofence.GeofenceManager;
import com.amazon.comppai.networking.NetworkChangeReceiver;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.subscription.SubscriptionPollingManager;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.DeviceUtils;
import com.amazon.comppai.videoclips.VideoClipPollingManager;
import com.amazon.livestream.audio.AudioFocusManager;

import dagger.MembersInjector;

import org.greenrobot.eventbus.EventBus;

public final class ComppaiApplicationInjector implements MembersInjector<ComppaiApplication> {
  /**
   * Each provider decides whether get() returns a new or a shared object; this class never caches
   * the results.
   */
  private final javax.inject.Provider<VideoClipPollingManager>
      videoClipManagerProvider;

  private final javax.inject.Provider<PieDeviceSyncManager>
      pieDeviceManagerProvider;

  private final javax.inject.Provider<SubscriptionPollingManager>
      subscriptionManagerProvider;

  /**
   * Supplies the bus on which ComppaiApplication registers itself for BooleanState events.
   */
  private final javax.inject.Provider<EventBus>
      eventBusProvider;

  private final javax.inject.Provider<DebugSettings> 
      settingsManagerProvider;

  private final javax.inject.Provider<NetworkChangeReceiver>
      networkManagerProvider;

  /**
   * Supplies the object that ComppaiApplication asks isCurrentUserSignedIn during startup.
   */
  private final javax.inject.Provider<AuthManager>
      authenticationManagerProvider;

  private final javax.inject.Provider<AppStartupTracker>
      metricsManagerProvider;

  private final javax.inject.Provider<DeviceUtils>
      deviceUtilsProvider;

  private final javax.inject.Provider<AudioFocusManager>
      liveStreamManagerProvider;

  private final javax.inject.Provider<DeviceStateManager>
      deviceStateManagerProvider;

  private final javax.inject.Provider<GeofenceManager>
      geofenceManagerProvider2;

  /**
   * Supplies the object that ComppaiApplication passes to registerActivityLifecycleCallbacks.
   */
  private final javax.inject.Provider<ActivityLifecycleTracker>
      activityLifecycleTrackerProvider;

  /**
   * Each parameter has a distinct Provider type, so passing arguments in the wrong order fails to
   * compile rather than wiring the wrong field.
   */
  public ComppaiApplicationInjector(
      javax.inject.Provider<VideoClipPollingManager> videoClipManagerProvider,
      javax.inject.Provider<PieDeviceSyncManager> pieDeviceManagerProvider,
      javax.inject.Provider<SubscriptionPollingManager> subscriptionManagerProvider,
      javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<DebugSettings> settingsManagerProvider,
      javax.inject.Provider<NetworkChangeReceiver> networkManagerProvider,
      javax.inject.Provider<AuthManager> authenticationManagerProvider,
      javax.inject.Provider<AppStartupTracker> metricsManagerProvider,
      javax.inject.Provider<DeviceUtils> deviceUtilsProvider,
      javax.inject.Provider<AudioFocusManager> liveStreamManagerProvider,
      javax.inject.Provider<DeviceStateManager> deviceStateManagerProvider,
      javax.inject.Provider<GeofenceManager> geofenceManagerProvider2,
      javax.inject.Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later with a NullPointerException inside injectMembers.
    assert videoClipManagerProvider != null;
    this.videoClipManagerProvider = videoClipManagerProvider;  
    assert pieDeviceManagerProvider != null;
    this.pieDeviceManagerProvider = pieDeviceManagerProvider;  
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;  
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;  
    assert settingsManagerProvider != null;
    this.settingsManagerProvider = settingsManagerProvider;  
    assert networkManagerProvider != null;
    this.networkManagerProvider = networkManagerProvider;  
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;  
    assert metricsManagerProvider != null;
    this.metricsManagerProvider = metricsManagerProvider;  
    assert deviceUtilsProvider != null;
    this.deviceUtilsProvider = deviceUtilsProvider;  
    assert liveStreamManagerProvider != null;
    this.liveStreamManagerProvider = liveStreamManagerProvider;  
    assert deviceStateManagerProvider != null;
    this.deviceStateManagerProvider = deviceStateManagerProvider;  
    assert geofenceManagerProvider2 != null;
    this.geofenceManagerProvider2 = geofenceManagerProvider2;  
    assert activityLifecycleTrackerProvider != null;
    this.activityLifecycleTrackerProvider = activityLifecycleTrackerProvider;
  
  }

  /**
   * Static entry point that returns a new injector on each call, typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<ComppaiApplication> create(
      javax.inject.Provider<VideoClipPollingManager> videoClipManagerProvider,
      javax.inject.Provider<PieDeviceSyncManager> pieDeviceManagerProvider,
      javax.inject.Provider<SubscriptionPollingManager> subscriptionManagerProvider,
      javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<DebugSettings> settingsManagerProvider,
      javax.inject.Provider<NetworkChangeReceiver> networkManagerProvider,
      javax.inject.Provider<AuthManager> authenticationManagerProvider,
      javax.inject.Provider<AppStartupTracker> metricsManagerProvider,
      javax.inject.Provider<DeviceUtils> deviceUtilsProvider,
      javax.inject.Provider<AudioFocusManager> liveStreamManagerProvider,
      javax.inject.Provider<DeviceStateManager> deviceStateManagerProvider,
      javax.inject.Provider<GeofenceManager> geofenceManagerProvider2,
      javax.inject.Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider) { 
    return new ComppaiApplicationInjector(
              videoClipManagerProvider,
              pieDeviceManagerProvider,
              subscriptionManagerProvider,
              eventBusProvider,
              settingsManagerProvider,
              networkManagerProvider,
              authenticationManagerProvider,
              metricsManagerProvider,
              deviceUtilsProvider,
              liveStreamManagerProvider,
              deviceStateManagerProvider,
              geofenceManagerProvider2,
              activityLifecycleTrackerProvider);
  }

  /**
   * The get() calls happen in field-declaration order, videoClipManager first and
   * activityLifecycleTracker last; a provider that throws leaves the later fields unset, while the
   * earlier ones keep their values.
   */
  @Override
  public void injectMembers(ComppaiApplication instance) {    
    // Null is rejected up front, so no provider is called for a missing target.
    if (instance == null) {      
      throw new NullPointerException("Cannot inject members into a null reference");    
    }    instance.videoClipManager = videoClipManagerProvider.get();    instance.pieDeviceManager = pieDeviceManagerProvider.get();    instance.subscriptionManager = subscriptionManagerProvider.get();    instance.eventBus = eventBusProvider.get();    instance.settingsManager = settingsManagerProvider.get();    instance.networkManager = networkManagerProvider.get();    instance.authenticationManager = authenticationManagerProvider.get();    instance.metricsManager = metricsManagerProvider.get();    instance.deviceUtils = deviceUtilsProvider.get();    instance.liveStreamManager = liveStreamManagerProvider.get();    instance.deviceStateManager = deviceStateManagerProvider.get();    instance.geofenceManager = geofenceManagerProvider2.get();    instance.activityLifecycleTracker = activityLifecycleTrackerProvider.get();  }
}
