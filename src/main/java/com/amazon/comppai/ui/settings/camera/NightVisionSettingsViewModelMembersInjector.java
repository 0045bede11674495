/*
 * Dagger members injector that fills a NightVisionSettingsViewModel's analytics, event bus and
 * service client fields from three providers. The injector keeps these providers for its whole
 * life and asks each one for a fresh value on every injectMembers call.
 */
package com.amazon.comppai.ui.settings.camera;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;

import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NightVisionSettingsViewModelMembersInjector implements MembersInjector<NightVisionSettingsViewModel> {
  private final Provider<MetricsRecorder> metricsProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<PieFsClient> pieFrontServiceProvider;

  public NightVisionSettingsViewModelMembersInjector(
      Provider<MetricsRecorder> metricsProvider,
      Provider<EventBus> eventBusProvider,
      Provider<PieFsClient> pieFrontServiceProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider fails later, when
    // injectMembers calls get on it.
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert pieFrontServiceProvider != null;
    this.pieFrontServiceProvider = pieFrontServiceProvider;
  }

  public static MembersInjector<NightVisionSettingsViewModel> create(
      Provider<MetricsRecorder> metricsProvider,
      Provider<EventBus> eventBusProvider,
      Provider<PieFsClient> pieFrontServiceProvider) {
    return new NightVisionSettingsViewModelMembersInjector(metricsProvider, eventBusProvider, pieFrontServiceProvider);
  }

  @Override
  public void injectMembers(NightVisionSettingsViewModel instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per injection, and the values are written directly into
    // package-visible fields.
    instance.analytics = metricsProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.pieFrontService = pieFrontServiceProvider.get();
  }
}
