/*
 * Assigns DeviceSettingsViewModel's package-private analytics and eventBus fields from Dagger
 * providers. injectMembers uses the stored pair, while injectAnalytics and injectEventBus each set
 * a single field, so calling both helpers has the same effect as one injectMembers call.
 */
package com.amazon.comppai.ui.settings.camera;

import com.amazon.comppai.analytics.MetricsRecorder;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

/**
 * Injects the fields of DeviceSettingsViewModel from the providers it is made with; the static
 * helpers take a provider directly instead.
 */
public final class DeviceSettingsMembersInjector implements MembersInjector<DeviceSettingsViewModel> {
  private Provider<MetricsRecorder> analyticsProvider;
  private Provider<EventBus> eventBusProvider;

  /**
   * The providers are stored without a null check, so a null one shows up only when injectMembers
   * calls get() on it.
   */
  public DeviceSettingsMembersInjector(Provider<MetricsRecorder> analyticsProvider, Provider<EventBus> eventBusProvider) {
    this.analyticsProvider = analyticsProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(DeviceSettingsViewModel instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

  /**
   * Unlike injectMembers, the static helpers do not check the instance first; a null instance
   * gives the JVM's own NullPointerException.
   */
  public static void injectAnalytics(DeviceSettingsViewModel instance, Provider<MetricsRecorder> analyticsProvider) {
    instance.analytics = analyticsProvider.get();
  }

  public static void injectEventBus(DeviceSettingsViewModel instance, Provider<EventBus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }

}
