/*
 * Dagger factory that constructs a VideoClipRepository on each get(), taking one value from each
 * of the three providers in dao, executors, client order. Whether those values are shared across
 * repositories depends on the providers passed in, not on this class.
 */
package com.amazon.comppai.videoclips.repository;

import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoClipRepositoryFactory implements Factory<VideoClipRepository> {
  private final Provider<DatabaseClipCache> daoProvider;

  private final Provider<AppExecutors> executorsProvider;

  private final Provider<PieCloudDriveClient> cloudDriveClientProvider;

  public VideoClipRepositoryFactory(
      Provider<DatabaseClipCache> daoProvider,
      Provider<AppExecutors> executorsProvider,
      Provider<PieCloudDriveClient> cloudDriveClientProvider) {
    // These null checks run only when assertions are enabled; otherwise a null provider fails
    // later, at get().
    assert daoProvider != null;
    this.daoProvider = daoProvider;
    assert executorsProvider != null;
    this.executorsProvider = executorsProvider;
    assert cloudDriveClientProvider != null;
    this.cloudDriveClientProvider = cloudDriveClientProvider;
  }

  @Override
  public VideoClipRepository get() {
    return new VideoClipRepository(
        daoProvider.get(),
        executorsProvider.get(),
        cloudDriveClientProvider.get());
  }

  /**
   * Static helper that does the same as calling the constructor.
   */
  public static Factory<VideoClipRepository> create(
      Provider<DatabaseClipCache> daoProvider,
      Provider<AppExecutors> executorsProvider,
      Provider<PieCloudDriveClient> cloudDriveClientProvider) {
    return new VideoClipRepositoryFactory(daoProvider, executorsProvider, cloudDriveClientProvider);
  }
}
