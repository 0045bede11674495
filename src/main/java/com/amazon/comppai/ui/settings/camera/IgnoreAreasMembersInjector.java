/*
 * Fills IgnoreAreasViewModel's dependencies from four Dagger providers. These are analytics and
 * eventBus inherited from DeviceSettingsViewModel, plus the pieFrontService client and the
 * pieDeviceStorage store that saveAreas uses to send zone changes and persist them locally. create
 * wraps the constructor, whose asserts check for null providers only when assertions are enabled.
 */
package com.amazon.comppai.ui.settings.camera;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class IgnoreAreasMembersInjector implements MembersInjector<IgnoreAreasViewModel> {
  private final Provider<MetricsRecorder> analyticsProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<PieFsClient> pieFrontServiceProvider;
  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  public IgnoreAreasMembersInjector(Provider<MetricsRecorder> analyticsProvider, Provider<EventBus> eventBusProvider, Provider<PieFsClient> pieFrontServiceProvider, Provider<PieDeviceStorage> pieDeviceStorageProvider) {  
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert pieFrontServiceProvider != null;
    this.pieFrontServiceProvider = pieFrontServiceProvider;
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
  }

  public static MembersInjector<IgnoreAreasViewModel> create(Provider<MetricsRecorder> analyticsProvider, Provider<EventBus> eventBusProvider, Provider<PieFsClient> pieFrontServiceProvider, Provider<PieDeviceStorage> pieDeviceStorageProvider) {  
      return new IgnoreAreasMembersInjector(analyticsProvider, eventBusProvider, pieFrontServiceProvider, pieDeviceStorageProvider);
  }

  @Override
  public void injectMembers(IgnoreAreasViewModel instance) {  
    // A null target fails before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() once on every provider, in field order. An exception from one
    // leaves the earlier fields already assigned.
    instance.analytics = analyticsProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.pieFrontService = pieFrontServiceProvider.get();
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
  }

}
