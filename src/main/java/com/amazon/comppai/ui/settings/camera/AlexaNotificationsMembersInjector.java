/*
 * Fills the dependency fields of an AlexaNotificationsViewModel from five Dagger providers held
 * since construction. create builds the injector, and injectMembers then takes one value from each
 * provider and writes it straight into the view model's package-private fields. Those fields are
 * analytics and eventBus declared in DeviceSettingsViewModel, subscriptionManager and
 * settingsRepository in ToggleSettingViewModel, and subscriptionGate in the view model itself.
 * These direct writes compile only because every class involved shares this package.
 */
package com.amazon.comppai.ui.settings.camera;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.model.detection.DetectionConfig;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.settings.DebugSettings;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class AlexaNotificationsMembersInjector implements MembersInjector<AlexaNotificationsViewModel> {
  private final Provider<MetricsRecorder> analyticsProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<SubscriptionManager> subscriptionManagerProvider;
  private final Provider<DebugSettings> settingsRepositoryProvider;
  private final Provider<DetectionConfig> subscriptionGateProvider;

  /**
   * The assert checks run only when the JVM has assertions enabled. Otherwise a null provider is
   * stored as is and surfaces later as a NullPointerException on the first injectMembers call.
   */
  public AlexaNotificationsMembersInjector(Provider<MetricsRecorder> analyticsProvider, Provider<EventBus> eventBusProvider, Provider<SubscriptionManager> subscriptionManagerProvider, Provider<DebugSettings> settingsRepositoryProvider, Provider<DetectionConfig> subscriptionGateProvider) {  
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    assert subscriptionGateProvider != null;
    this.subscriptionGateProvider = subscriptionGateProvider;
  }

  public static MembersInjector<AlexaNotificationsViewModel> create(Provider<MetricsRecorder> analyticsProvider, Provider<EventBus> eventBusProvider, Provider<SubscriptionManager> subscriptionManagerProvider, Provider<DebugSettings> settingsRepositoryProvider, Provider<DetectionConfig> subscriptionGateProvider) {  
      return new AlexaNotificationsMembersInjector(analyticsProvider, eventBusProvider, subscriptionManagerProvider, settingsRepositoryProvider, subscriptionGateProvider);
  }

  @Override
  public void injectMembers(AlexaNotificationsViewModel instance) {  
    // A null target fails fast with a descriptive NullPointerException before any provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried once per injection, in field order. If any get() throws, the fields
    // assigned before it stay set.
    instance.analytics = analyticsProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.subscriptionManager = subscriptionManagerProvider.get();
    instance.settingsRepository = settingsRepositoryProvider.get();
    instance.subscriptionGate = subscriptionGateProvider.get();
  }

}
