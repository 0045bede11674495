/*
 * Creates a PreferenceStoreWrapper through AppModule.provideCustomerDataStore, feeding it the
 * StorageFactory obtained from the injected provider at call time. The static create method only
 * calls the constructor and exposes the result as a typed Factory<PreferenceStoreWrapper>.
 */
package com.amazon.comppai.di;

import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.storage.StorageFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalStoreFactory implements Factory {
  private final AppModule module;
  
  private final Provider<StorageFactory> storageDatabaseProvider;
  
  @Override
  public Object get() {
    return provideLocalStore();
  }
  
  public LocalStoreFactory(AppModule paramAppModule, Provider<StorageFactory> paramProvider) {
    assert paramAppModule != null;
    this.module = paramAppModule;
    assert paramProvider != null;
    this.storageDatabaseProvider = paramProvider;
  }
  
  /**
   * checkNotNull converts a null store from the module into a NullPointerException.
   */
  public PreferenceStoreWrapper provideLocalStore() {
    return Preconditions.checkNotNull(this.module.provideCustomerDataStore(this.storageDatabaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<PreferenceStoreWrapper> create(AppModule paramAppModule, Provider<StorageFactory> paramProvider) {
    return new LocalStoreFactory(paramAppModule, paramProvider);
  }
}
