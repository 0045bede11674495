/*
 * Creates DatabaseClipCache objects for Dagger. Each get call builds a new instance from the
 * database and executors the providers return, then runs the members injector on it before handing
 * it back.
 */
package com.amazon.comppai.videoclips.data;

import com.amazon.comppai.storage.AppDatabase;
import com.amazon.comppai.utils.AppExecutors;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class VideoClipRepositoryFactory implements Factory {
  private final MembersInjector<DatabaseClipCache> managerProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<AppExecutors> utilsProvider;

  @Override
  public Object get() {
    return newInstance();
  }

  public VideoClipRepositoryFactory(
      MembersInjector<DatabaseClipCache> managerProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<AppExecutors> utilsProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails later on first use.
    assert managerProvider != null;
    this.managerProvider = managerProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
  }

  public DatabaseClipCache newInstance() {
    // Nothing is cached, so every call returns a separate DatabaseClipCache with its members
    // injected after construction.
    return MembersInjectors.injectMembers(
        managerProvider, new DatabaseClipCache(databaseProvider.get(), utilsProvider.get()));
  }

  /**
   * Static entry point that only wraps the three providers in a new factory.
   */
  public static Factory<DatabaseClipCache> create(
      MembersInjector<DatabaseClipCache> managerProvider, Provider<AppDatabase> databaseProvider, Provider<AppExecutors> utilsProvider) {
    return new VideoClipRepositoryFactory(managerProvider, databaseProvider, utilsProvider);
  }
}
