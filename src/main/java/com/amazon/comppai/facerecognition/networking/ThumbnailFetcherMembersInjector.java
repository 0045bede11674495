/*
 * Fills a ThumbnailFetcher's OkHttpClient field from a Dagger provider so the fetcher can make
 * requests.
 */
package com.amazon.comppai.facerecognition.networking;


import javax.inject.Provider;
import dagger.MembersInjector;
import okhttp3.OkHttpClient;

public final class ThumbnailFetcherMembersInjector implements MembersInjector<FamiliarFaceThumbnailGlideModule.ThumbnailLoaderFactory.ThumbnailFetcher> {
  private final Provider<OkHttpClient> clientProvider;

  public ThumbnailFetcherMembersInjector(Provider<OkHttpClient> clientProvider) {
    // Assertions only run when enabled, so otherwise a null provider surfaces later as an
    // exception in injectMembers.
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  public static MembersInjector<FamiliarFaceThumbnailGlideModule.ThumbnailLoaderFactory.ThumbnailFetcher> create(Provider<OkHttpClient> clientProvider) {
    return new ThumbnailFetcherMembersInjector(clientProvider);
  }

  @Override
  public void injectMembers(final FamiliarFaceThumbnailGlideModule.ThumbnailLoaderFactory.ThumbnailFetcher instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection; whether fetchers share one client depends on how
    // the provider is bound.
    instance.client = clientProvider.get();
  }
}
