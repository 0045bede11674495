/*
 * Dagger factory that builds a new PieCloudDriveClient on every get() call from the current value
 * of each of its four providers. It holds no instance itself, so whether clients are shared
 * depends on how the binding is scoped; separate clients still read and write the same checkpoint
 * key in the preference store.
 */
package com.amazon.comppai.videoclips.clouddrive;

import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.utils.AppExecutors;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PieCloudDriveClientProvider implements Factory<PieCloudDriveClient> {
  private final Provider<com.amazon.clouddrive.CloudDriveClient> clientProvider;

  private final Provider<PreferenceStoreWrapper> storageProvider;

  private final Provider<CloudDriveMetrics> metricsProvider;

  private final Provider<AppExecutors> executorProvider;

  public PieCloudDriveClientProvider(
      Provider<com.amazon.clouddrive.CloudDriveClient> clientProvider,
      Provider<PreferenceStoreWrapper> storageProvider,
      Provider<CloudDriveMetrics> metricsProvider,
      Provider<AppExecutors> executorProvider) {
    // These checks run only with assertions enabled; otherwise a null provider fails only when
    // get() is called.
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
  }

  @Override
  public PieCloudDriveClient get() {
    return new PieCloudDriveClient(clientProvider.get(), storageProvider.get(), metricsProvider.get(), executorProvider.get());
  }

  /**
   * Static entry point for generated wiring, equivalent to calling the constructor.
   */
  public static Factory<PieCloudDriveClient> create(
      Provider<com.amazon.clouddrive.CloudDriveClient> clientProvider,
      Provider<PreferenceStoreWrapper> storageProvider,
      Provider<CloudDriveMetrics> metricsProvider,
      Provider<AppExecutors> executorProvider) {
    return new PieCloudDriveClientProvider(clientProvider, storageProvider, metricsProvider, executorProvider);
  }
}
