/*
 * Dagger factory that builds a ScheduleDetailsViewModel by constructor injection from the metrics
 * and PieFsClient providers, then passes the new instance to the members injector so that any
 * injectable fields are filled too.
 */
package com.amazon.comppai.settings.schedule.viewmodel;

import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ScheduleDetailsViewModelFactory implements Factory<ScheduleDetailsViewModel> {
  private final MembersInjector<ScheduleDetailsViewModel> sourceViewModel;
  private final Provider<CameraSettingsMetrics> eventLoggerProvider;
  private final Provider<PieFsClient> scheduleServiceProvider;

  public ScheduleDetailsViewModelFactory(MembersInjector<ScheduleDetailsViewModel> sourceViewModel, Provider<CameraSettingsMetrics> eventLoggerProvider, Provider<PieFsClient> scheduleServiceProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, when get runs.
    assert sourceViewModel != null;
    this.sourceViewModel = sourceViewModel;
    assert eventLoggerProvider != null;
    this.eventLoggerProvider = eventLoggerProvider;
    assert scheduleServiceProvider != null;
    this.scheduleServiceProvider = scheduleServiceProvider;
  }

  @Override
  public ScheduleDetailsViewModel get() {
    // Each call asks both providers for a value and constructs a separate view model;
    // injectMembers returns the same instance it injected.
    return MembersInjectors.injectMembers(sourceViewModel, new ScheduleDetailsViewModel(eventLoggerProvider.get(), scheduleServiceProvider.get()));
  }

  public static Factory<ScheduleDetailsViewModel> create(MembersInjector<ScheduleDetailsViewModel> sourceViewModel, Provider<CameraSettingsMetrics> eventLoggerProvider, Provider<PieFsClient> scheduleServiceProvider) {  
    return new ScheduleDetailsViewModelFactory(sourceViewModel, eventLoggerProvider, scheduleServiceProvider);
  }
}
