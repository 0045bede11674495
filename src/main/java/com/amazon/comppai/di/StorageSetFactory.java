/*
 * Gathers eight PreferenceStoreWrapper bindings into one Set by calling AppModule.provideAllStores
 * with each provider's current value. Every get() resolves all eight providers, one through eight,
 * and calls the module again, so the Set is rebuilt on each request. This class adds nothing to
 * the set itself; its contents are whatever the module builds from the eight values.
 */
package com.amazon.comppai.di;

import com.amazon.comppai.storage.PreferenceStoreWrapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.Set;
import javax.inject.Provider;

public final class StorageSetFactory implements Factory {
  private final AppModule module;
  
  /**
   * The eight fields differ only by position: storageProviderN receives the Nth Provider argument
   * and is passed as the Nth argument to provideAllStores.
   */
  private final Provider<PreferenceStoreWrapper> storageProvider1;
  
  private final Provider<PreferenceStoreWrapper> storageProvider2;
  
  private final Provider<PreferenceStoreWrapper> storageProvider3;
  
  private final Provider<PreferenceStoreWrapper> storageProvider4;
  
  private final Provider<PreferenceStoreWrapper> storageProvider5;
  
  private final Provider<PreferenceStoreWrapper> storageProvider6;
  
  private final Provider<PreferenceStoreWrapper> storageProvider7;
  
  private final Provider<PreferenceStoreWrapper> storageProvider8;
  
  @Override
  public Object get() {
    return provideStorageSet();
  }
  
  /**
   * Parameters run from paramProvider through paramProvider7, while the fields run from
   * storageProvider1 through storageProvider8, so each parameter lands in the field numbered one
   * higher. For example, paramProvider3 is stored in storageProvider4. Each assert is checked only
   * when assertions are enabled.
   */
  public StorageSetFactory(AppModule paramAppModule, Provider<PreferenceStoreWrapper> paramProvider, Provider<PreferenceStoreWrapper> paramProvider1, Provider<PreferenceStoreWrapper> paramProvider2, Provider<PreferenceStoreWrapper> paramProvider3, Provider<PreferenceStoreWrapper> paramProvider4, Provider<PreferenceStoreWrapper> paramProvider5, Provider<PreferenceStoreWrapper> paramProvider6, Provider<PreferenceStoreWrapper> paramProvider7) {
    assert paramAppModule != null;
    this.module = paramAppModule;
    assert paramProvider != null;
    this.storageProvider1 = paramProvider;
    assert paramProvider1 != null;
    this.storageProvider2 = paramProvider1;
    assert paramProvider2 != null;
    this.storageProvider3 = paramProvider2;
    assert paramProvider3 != null;
    this.storageProvider4 = paramProvider3;
    assert paramProvider4 != null;
    this.storageProvider5 = paramProvider4;
    assert paramProvider5 != null;
    this.storageProvider6 = paramProvider5;
    assert paramProvider6 != null;
    this.storageProvider7 = paramProvider6;
    assert paramProvider7 != null;
    this.storageProvider8 = paramProvider7;
  }
  
  public Set<PreferenceStoreWrapper> provideStorageSet() {
    // Java evaluates the eight get() calls left to right, so the stores are fetched in field
    // order. A null Set from the module throws a NullPointerException through checkNotNull.
    return Preconditions.checkNotNull(this.module.provideAllStores(this.storageProvider1.get(), this.storageProvider2.get(), this.storageProvider3.get(), this.storageProvider4.get(), this.storageProvider5.get(), this.storageProvider6.get(), this.storageProvider7.get(), this.storageProvider8.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  /**
   * create forwards the module and all eight providers unchanged to the constructor and exposes
   * the instance as a Factory<Set<PreferenceStoreWrapper>>.
   */
  public static Factory<Set<PreferenceStoreWrapper>> create(AppModule paramAppModule, Provider<PreferenceStoreWrapper> paramProvider, Provider<PreferenceStoreWrapper> paramProvider1, Provider<PreferenceStoreWrapper> paramProvider2, Provider<PreferenceStoreWrapper> paramProvider3, Provider<PreferenceStoreWrapper> paramProvider4, Provider<PreferenceStoreWrapper> paramProvider5, Provider<PreferenceStoreWrapper> paramProvider6, Provider<PreferenceStoreWrapper> paramProvider7) {
    return new StorageSetFactory(paramAppModule, paramProvider, paramProvider1, paramProvider2, paramProvider3, paramProvider4, paramProvider5, paramProvider6, paramProvider7);
  }
}
