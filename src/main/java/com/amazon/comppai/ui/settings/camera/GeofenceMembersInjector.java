/*
 * Fills the analytics and eventBus fields that GeofenceViewModel inherits, taking one value from
 * each stored Dagger provider per injectMembers call. create wraps the constructor, and the
 * constructor's asserts check providers only when assertions are enabled.
 */
package com.amazon.comppai.ui.settings.camera;

import com.amazon.comppai.analytics.MetricsRecorder;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class GeofenceMembersInjector implements MembersInjector<GeofenceViewModel> {
  private final Provider<MetricsRecorder> analyticsProvider;
  private final Provider<EventBus> eventBusProvider;

  public GeofenceMembersInjector(Provider<MetricsRecorder> analyticsProvider, Provider<EventBus> eventBusProvider) {  
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<GeofenceViewModel> create(Provider<MetricsRecorder> analyticsProvider, Provider<EventBus> eventBusProvider) {  
      return new GeofenceMembersInjector(analyticsProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(GeofenceViewModel instance) {  
    // Rejects a null target before touching any provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

}
