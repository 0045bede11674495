/*
 * Supplies a PreferenceStoreWrapper from AppModule.providePermanentStore. On each get it hands the
 * module the StorageFactory fetched from its provider and rejects a null store.
 */
package com.amazon.comppai.di;

import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.storage.StorageFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Three factories here return PreferenceStoreWrapper; this one differs only in calling
 * providePermanentStore, so tell them apart by module method, not by type.
 */
public final class ProvideDeviceStorageFactory implements Factory<PreferenceStoreWrapper> {
  private final AppModule module;

  private final Provider<StorageFactory> storageProvider;

  public ProvideDeviceStorageFactory(
      AppModule module, Provider<StorageFactory> storageProvider) {
    assert module != null;
    this.module = module;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public PreferenceStoreWrapper get() {
    return Preconditions.checkNotNull(
        module.providePermanentStore(storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceStoreWrapper> create(
      AppModule module, Provider<StorageFactory> storageProvider) {
    return new ProvideDeviceStorageFactory(module, storageProvider);
  }
}
