/*
 * Dagger factory that obtains the PreferenceStoreWrapper from PieFsModule.provideDeviceStorage,
 * which opens storage named "pie_devices" through the StorageFactory.
 */
package com.amazon.comppai.networking.piefrontservice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.storage.StorageFactory;

public final class PieDeviceTableFactory implements Factory<PreferenceStoreWrapper> {
  private final PieFsModule module;

  private final javax.inject.Provider<StorageFactory> storageProvider;


  public PieDeviceTableFactory(PieFsModule module, javax.inject.Provider<StorageFactory> storageProvider) {
    assert module != null;
    this.module = module;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  /**
   * Pulls a StorageFactory on each call; a null store from the module raises a
   * NullPointerException instead of being returned.
   */
  public PreferenceStoreWrapper get() {
    return Preconditions.checkNotNull(
        module.provideDeviceStorage(storageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceStoreWrapper> create(
      PieFsModule module, javax.inject.Provider<StorageFactory> storageProvider) {
    return new PieDeviceTableFactory(module, storageProvider);
  }
}
