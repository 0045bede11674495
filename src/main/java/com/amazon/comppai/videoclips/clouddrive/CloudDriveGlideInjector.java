/*
 * Dagger members injector that fills the client, dao and httpClient fields of a
 * VideoClipThumbnailFetcher from three providers. The fetcher is built elsewhere and handed in, so
 * injectMembers must run before the fetcher reads those fields. Each injection pulls a value from
 * every provider, so whether fetchers share instances depends on how those providers are scoped.
 */
package com.amazon.comppai.videoclips.clouddrive;

import com.amazon.comppai.videoclips.data.DatabaseClipCache;

import dagger.MembersInjector;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class CloudDriveGlideInjector
    implements MembersInjector<CloudDriveGlideModule.VideoClipModelLoaderFactory.VideoClipThumbnailFetcher> {
  private final Provider<PieCloudDriveClient> clientProvider;

  private final Provider<DatabaseClipCache> daoProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public CloudDriveGlideInjector(Provider<PieCloudDriveClient> clientProvider,
      Provider<DatabaseClipCache> daoProvider, Provider<OkHttpClient> httpClientProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, at get() inside injectMembers.
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert daoProvider != null;
    this.daoProvider = daoProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public void injectMembers(CloudDriveGlideModule.VideoClipModelLoaderFactory.VideoClipThumbnailFetcher instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.client = clientProvider.get();
    instance.dao = daoProvider.get();
    instance.httpClient = httpClientProvider.get();
  }

  /**
   * Static entry point for generated wiring; it does the same as calling the constructor.
   */
  public static MembersInjector<CloudDriveGlideModule.VideoClipModelLoaderFactory.VideoClipThumbnailFetcher> create(
      Provider<PieCloudDriveClient> clientProvider, Provider<DatabaseClipCache> daoProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new CloudDriveGlideInjector(clientProvider, daoProvider, httpClientProvider);
  }
}
