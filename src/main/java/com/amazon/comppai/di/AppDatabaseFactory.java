package com.amazon.comppai.di;

import android.content.Context;

import com.amazon.comppai.storage.AppDatabase;
import com.amazon.comppai.storage.PreferenceStoreWrapper;

/**
 * Builds the app database from the module, with the preference store whose checkpoint is cleared
 * on creation.
 */
public final class AppDatabaseFactory implements a.a.c<AppDatabase> {
  private final AppModule module;

  /**
   * Each c() builds a new database instance, so callers sharing one database must not call this
   * repeatedly.
   */
  private final javax.a.a_2<Context> contextProvider;

  private final javax.a.a_2<PreferenceStoreWrapper> storeProvider;

  public AppDatabaseFactory(
      AppModule module,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<PreferenceStoreWrapper> storeProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public AppDatabase c() {
    // The store passed in is the one the creation callback clears, so it must be the store holding
    // the cloud drive checkpoint.
    return a.a.g.a(
        module.provideAppDatabase(contextProvider.c(), storeProvider.c()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.c<AppDatabase> create(
      AppModule module,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<PreferenceStoreWrapper> storeProvider) {
    return new AppDatabaseFactory(module, contextProvider, storeProvider);
  }
}
