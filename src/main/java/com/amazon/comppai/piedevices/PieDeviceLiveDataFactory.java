/*
 * Creates a new PieDeviceLiveData on every get call, passing it the current event bus and device
 * storage from their providers, then runs the members injector on it before returning it.
 */
package com.amazon.comppai.piedevices;

import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PieDeviceLiveDataFactory implements Factory<PieDeviceLiveData> {
  private final MembersInjector<PieDeviceLiveData> membersInjector;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<PieDeviceStorage> storageProvider;

  public PieDeviceLiveDataFactory(
      MembersInjector<PieDeviceLiveData> membersInjector,
      Provider<EventBus> eventBusProvider,
      Provider<PieDeviceStorage> storageProvider) {
    // These checks take effect only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public PieDeviceLiveData get() {
    // Each call yields a distinct instance, so every caller gets its own device filter and its own
    // event bus registration.
    return MembersInjectors.injectMembers(
        membersInjector, new PieDeviceLiveData(eventBusProvider.get(), storageProvider.get()));
  }

  public static Factory<PieDeviceLiveData> create(
      MembersInjector<PieDeviceLiveData> membersInjector,
      Provider<EventBus> eventBusProvider,
      Provider<PieDeviceStorage> storageProvider) {
    return new PieDeviceLiveDataFactory(membersInjector, eventBusProvider, storageProvider);
  }
}
