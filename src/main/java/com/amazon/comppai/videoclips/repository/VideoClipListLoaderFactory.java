/*
 * Dagger factory that builds a new VideoClipListLoader on every get(), taking a
 * VideoClipRepository from the provider each time.
 */
package com.amazon.comppai.videoclips.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoClipListLoaderFactory implements Factory<VideoClipListLoader> {
  private final Provider<VideoClipRepository> repositoryProvider;

  public VideoClipListLoaderFactory(Provider<VideoClipRepository> repositoryProvider) {
    // This null check runs only when JVM assertions are enabled.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VideoClipListLoader get() {
    return new VideoClipListLoader(repositoryProvider.get());
  }

  public static Factory<VideoClipListLoader> create(
      Provider<VideoClipRepository> repositoryProvider) {
    // Static entry point that returns the same kind of factory as the constructor.
    return new VideoClipListLoaderFactory(repositoryProvider);
  }
}
