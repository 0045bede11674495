package com.amazon.comppai.facerecognition.networking;

import a.b_2;

import okhttp3.w;

/**
 * Reads a client from the provider on every injection and writes it into the fetcher's client
 * field.
 */
public final class ThumbnailFetcherMembersInjector implements b_2<FamiliarFaceThumbnailGlideModule.ThumbnailLoaderFactory.ThumbnailFetcher> {
  private final javax.a.a_2<w> clientProvider;

  public ThumbnailFetcherMembersInjector(javax.a.a_2<w> clientProvider) {
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  public static b_2<FamiliarFaceThumbnailGlideModule.ThumbnailLoaderFactory.ThumbnailFetcher> create(javax.a.a_2<w> clientProvider) {
    return new ThumbnailFetcherMembersInjector(clientProvider);
  }

  @Override
  public void a(final FamiliarFaceThumbnailGlideModule.ThumbnailLoaderFactory.ThumbnailFetcher instance) {
    // A null fetcher fails here instead of being left without a client.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.client = clientProvider.c();
  }
}
