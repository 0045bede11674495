/*
 * Fills the analytics and eventBus fields that CameraDetailsViewModel inherits from
 * DeviceSettingsViewModel, taking one value from each Dagger provider per injectMembers call.
 * create is a factory around the constructor, whose asserts check for null providers only when
 * assertions are enabled.
 */
package com.amazon.comppai.ui.settings.camera;

import com.amazon.comppai.analytics.MetricsRecorder;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class CameraDetailsMembersInjector implements MembersInjector<CameraDetailsViewModel> {
  private final Provider<MetricsRecorder> analyticsProvider;
  private final Provider<EventBus> eventBusProvider;

  public CameraDetailsMembersInjector(Provider<MetricsRecorder> analyticsProvider, Provider<EventBus> eventBusProvider) {  
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<CameraDetailsViewModel> create(Provider<MetricsRecorder> analyticsProvider, Provider<EventBus> eventBusProvider) {  
      return new CameraDetailsMembersInjector(analyticsProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(CameraDetailsViewModel instance) {  
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

}
