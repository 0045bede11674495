/*
 * Supplies the Room AppDatabase by passing a Context and a PreferenceStoreWrapper to
 * AppModule.provideAppDatabase and rejecting a null result. The database's onCreate callback
 * clears a checkpoint key from the store handed in, so whichever store storeProvider yields is
 * where that reset lands.
 */
package com.amazon.comppai.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import com.amazon.comppai.storage.AppDatabase;
import com.amazon.comppai.storage.PreferenceStoreWrapper;

public final class AppDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  /**
   * Each get() builds a new database instance, so callers sharing one database must not call this
   * repeatedly.
   */
  private final Provider<Context> contextProvider;

  /**
   * Read only when get() runs. Only the instance returned then is captured by that database's
   * creation callback.
   */
  private final Provider<PreferenceStoreWrapper> storeProvider;

  public AppDatabaseFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<PreferenceStoreWrapper> storeProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public AppDatabase get() {
    return Preconditions.checkNotNull(
        module.provideAppDatabase(contextProvider.get(), storeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppDatabase> create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<PreferenceStoreWrapper> storeProvider) {
    return new AppDatabaseFactory(module, contextProvider, storeProvider);
  }
}
