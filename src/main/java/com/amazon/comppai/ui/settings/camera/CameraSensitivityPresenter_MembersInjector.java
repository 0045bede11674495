/*
 * Fills a CameraSensitivityPresenter's dependency fields from four providers. The constructor, or
 * create, stores the providers, and injectMembers takes one instance from each and assigns it to
 * analytics, eventBus, pieFrontService and deviceSettings. Because each call asks the providers
 * again, whether presenters share instances depends on how those providers are scoped.
 */
package com.amazon.comppai.ui.settings.camera;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class CameraSensitivityPresenter_MembersInjector implements MembersInjector<CameraSensitivityPresenter> {
  private final Provider<MetricsRecorder> metricsRecorderProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<PieFsClient> pieFrontServiceProvider;
  private final Provider<CameraSettingsMetrics> deviceSettingsProvider;

  public CameraSensitivityPresenter_MembersInjector(Provider<MetricsRecorder> metricsRecorderProvider, Provider<EventBus> eventBusProvider, Provider<PieFsClient> pieFrontServiceProvider, Provider<CameraSettingsMetrics> deviceSettingsProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later with a NullPointerException inside injectMembers.
    assert metricsRecorderProvider != null;
    this.metricsRecorderProvider = metricsRecorderProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert pieFrontServiceProvider != null;
    this.pieFrontServiceProvider = pieFrontServiceProvider;
    assert deviceSettingsProvider != null;
    this.deviceSettingsProvider = deviceSettingsProvider;
  }

  public static MembersInjector<CameraSensitivityPresenter> create(Provider<MetricsRecorder> metricsRecorderProvider, Provider<EventBus> eventBusProvider, Provider<PieFsClient> pieFrontServiceProvider, Provider<CameraSettingsMetrics> deviceSettingsProvider) {  
      return new CameraSensitivityPresenter_MembersInjector(metricsRecorderProvider, eventBusProvider, pieFrontServiceProvider, deviceSettingsProvider);
  }

  @Override
  public void injectMembers(CameraSensitivityPresenter instance) {  
    // Rejects null up front with a clear message instead of failing on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = metricsRecorderProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.pieFrontService = pieFrontServiceProvider.get();
    instance.deviceSettings = deviceSettingsProvider.get();
  }

}
