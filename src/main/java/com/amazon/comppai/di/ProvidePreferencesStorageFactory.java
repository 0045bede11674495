/*
 * Supplies a PreferenceStoreWrapper by passing the provider's StorageFactory to
 * AppModule.provideSubscriptionStore on every get. It throws NullPointerException if the module
 * returns null.
 */
package com.amazon.comppai.di;

import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.storage.StorageFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidePreferencesStorageFactory implements Factory<PreferenceStoreWrapper> {
  private final AppModule module;

  private final Provider<StorageFactory> storageProvider;

  public ProvidePreferencesStorageFactory(
      AppModule module, Provider<StorageFactory> storageProvider) {
    assert module != null;
    this.module = module;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public PreferenceStoreWrapper get() {
    // The store comes from provideSubscriptionStore, whatever the class name says. Two sibling
    // factories share its result type, so only the module method tells them apart.
    return Preconditions.checkNotNull(
        module.provideSubscriptionStore(storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceStoreWrapper> create(
      AppModule module, Provider<StorageFactory> storageProvider) {
    return new ProvidePreferencesStorageFactory(module, storageProvider);
  }
}
