package com.amazon.comppai.networking.piefrontservice;

import a.a.c;
import a.a.g;

import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.storage.StorageFactory;

/**
 * Provides the "pie_devices" storage through PieFsModule, asking the storage factory again on
 * every get.
 */
public final class PieDeviceTableFactory implements c<PreferenceStoreWrapper> {
  private final PieFsModule module;

  private final javax.a.a_2<StorageFactory> storageProvider;

  @Override
  public PreferenceStoreWrapper c() {
    return get();
  }

  public PieDeviceTableFactory(PieFsModule module, javax.a.a_2<StorageFactory> storageProvider) {
    assert module != null;
    this.module = module;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public PreferenceStoreWrapper get() {
    return g.a(
        module.provideDeviceStorage(storageProvider.c()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static c<PreferenceStoreWrapper> create(
      PieFsModule module, javax.a.a_2<StorageFactory> storageProvider) {
    return new PieDeviceTableFactory(module, storageProvider);
  }
}
