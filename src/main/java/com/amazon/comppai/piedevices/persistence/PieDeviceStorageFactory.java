/*
 * Dagger factory for PieDeviceStorage. Each get builds a new storage around the wrapper from
 * storageProvider, then runs the members injector on it before returning it.
 */
package com.amazon.comppai.piedevices.persistence;

import com.amazon.comppai.storage.PreferenceStoreWrapper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PieDeviceStorageFactory implements Factory<PieDeviceStorage> {
  private final MembersInjector<PieDeviceStorage> membersInjector;

  private final Provider<PreferenceStoreWrapper> storageProvider;

  public PieDeviceStorageFactory(
      MembersInjector<PieDeviceStorage> membersInjector,
      Provider<PreferenceStoreWrapper> storageProvider) {
    // These asserts are checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public PieDeviceStorage get() {
    return createPieDeviceStorage();
  }

  /**
   * No instance is cached here, so repeated calls each construct a separate storage object.
   */
  public PieDeviceStorage createPieDeviceStorage() {
    return MembersInjectors.injectMembers(
        membersInjector, new PieDeviceStorage(storageProvider.get()));
  }

  /**
   * Static entry point that only wraps the constructor.
   */
  public static Factory<PieDeviceStorage> create(
      MembersInjector<PieDeviceStorage> membersInjector,
      Provider<PreferenceStoreWrapper> storageProvider) {
    return new PieDeviceStorageFactory(membersInjector, storageProvider);
  }
}
