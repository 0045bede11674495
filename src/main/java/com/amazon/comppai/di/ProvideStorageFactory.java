/*
 * Supplies a PreferenceStoreWrapper built by AppModule.provideHomeSettingsStore from the
 * StorageFactory that storageProvider returns on each get, and rejects a null result.
 */
package com.amazon.comppai.di;

import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.storage.StorageFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideStorageFactory implements Factory<PreferenceStoreWrapper> {
  private final AppModule module;

  private final Provider<StorageFactory> storageProvider;

  public ProvideStorageFactory(
      AppModule module, Provider<StorageFactory> storageProvider) {
    assert module != null;
    this.module = module;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public PreferenceStoreWrapper get() {
    // Like the permanent-store and subscription-store factories, this one yields
    // PreferenceStoreWrapper, so code that needs this store must be wired to this factory
    // specifically.
    return Preconditions.checkNotNull(
        module.provideHomeSettingsStore(storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceStoreWrapper> create(
      AppModule module, Provider<StorageFactory> storageProvider) {
    return new ProvideStorageFactory(module, storageProvider);
  }
}
