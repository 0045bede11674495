/*
 * Fills the injectable fields of a CameraSettingsViewModel from five Dagger providers; the view
 * model's constructor starts this through the application component. The providers are passed in
 * once, through the constructor or the static create factory, and kept for the injector's life.
 * Each injectMembers call then asks every provider for a value and writes it straight into the
 * instance's package-visible fields, including the inherited analytics and eventBus fields.
 */
package com.amazon.comppai.ui.settings.camera;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.settings.DebugSettings;

import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CameraSettingsViewModelMembersInjector implements MembersInjector<CameraSettingsViewModel> {
  /**
   * Holds one provider per injected dependency type; the event bus provider serves two fields.
   */
  private final Provider<MetricsRecorder> metricsProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SubscriptionManager> subscriptionProvider;

  private final Provider<PieFsClient> pieFrontServiceProvider;

  private final Provider<DebugSettings> settingsProvider;

  public CameraSettingsViewModelMembersInjector(
      Provider<MetricsRecorder> metricsProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SubscriptionManager> subscriptionProvider,
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<DebugSettings> settingsProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and surfaces as a NullPointerException on the first injectMembers call.
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert subscriptionProvider != null;
    this.subscriptionProvider = subscriptionProvider;
    assert pieFrontServiceProvider != null;
    this.pieFrontServiceProvider = pieFrontServiceProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<CameraSettingsViewModel> create(
      Provider<MetricsRecorder> metricsProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SubscriptionManager> subscriptionProvider,
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<DebugSettings> settingsProvider) {
    return new CameraSettingsViewModelMembersInjector(metricsProvider, eventBusProvider, subscriptionProvider, pieFrontServiceProvider, settingsProvider);
  }

  @Override
  public void injectMembers(CameraSettingsViewModel instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = metricsProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.subscriptionManager = subscriptionProvider.get();
    instance.pieFrontService = pieFrontServiceProvider.get();
    // eventBusProvider.get() is called a second time here, so whether eventBus and eventBus2 hold
    // the same bus depends on how that provider is scoped.
    instance.eventBus2 = eventBusProvider.get();
    instance.settingsManager = settingsProvider.get();
  }
}
