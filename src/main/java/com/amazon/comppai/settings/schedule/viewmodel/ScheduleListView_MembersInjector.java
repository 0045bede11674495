/*
 * Dagger members injector that fills a ScheduleListViewModel's dependencies after construction.
 * Analytics and the event bus go through DeviceSettingsMembersInjector helpers, and eventLogger is
 * set by direct assignment.
 */
package com.amazon.comppai.settings.schedule.viewmodel;

import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.ui.settings.camera.DeviceSettingsMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ScheduleListView_MembersInjector implements MembersInjector<ScheduleListViewModel> {
  private final Provider<MetricsRecorder> metricsRecorderProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<CameraSettingsMetrics> eventLoggerProvider;

  public ScheduleListView_MembersInjector(Provider<MetricsRecorder> metricsRecorderProvider, Provider<EventBus> eventBusProvider, Provider<CameraSettingsMetrics> eventLoggerProvider) {  
    // These null checks on the providers only take effect when assertions are enabled.
    assert metricsRecorderProvider != null;
    this.metricsRecorderProvider = metricsRecorderProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert eventLoggerProvider != null;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  public static MembersInjector<ScheduleListViewModel> create(Provider<MetricsRecorder> metricsRecorderProvider, Provider<EventBus> eventBusProvider, Provider<CameraSettingsMetrics> eventLoggerProvider) {  
    return new ScheduleListView_MembersInjector(metricsRecorderProvider, eventBusProvider, eventLoggerProvider);
  }

  @Override
  public void injectMembers(ScheduleListViewModel instance) {  
    // A null instance is rejected at once with NullPointerException, before any provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The helpers receive the providers themselves rather than their values. eventLogger is
    // assigned directly, so that field must not be private and must be reachable from this
    // package.
    DeviceSettingsMembersInjector.injectAnalytics(instance, metricsRecorderProvider);
    DeviceSettingsMembersInjector.injectEventBus(instance, eventBusProvider);
    instance.eventLogger = eventLoggerProvider.get();
  }
}
