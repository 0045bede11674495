/*
 * Builds VideoClipDetailsViewModel instances for Dagger. Each get() asks the provider for a
 * VideoClipListLoader, constructs the view model with it, and then runs the members injector on
 * the new instance. The static create method only wraps the constructor.
 */
package com.amazon.comppai.videoclips.viewmodels;

import com.amazon.comppai.videoclips.repository.VideoClipListLoader;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VideoClipDetailsViewModelFactory implements Factory<VideoClipDetailsViewModel> {
    private final MembersInjector<VideoClipDetailsViewModel> membersInjector;

    private final Provider<VideoClipListLoader> repositoryProvider;

    public VideoClipDetailsViewModelFactory(
            MembersInjector<VideoClipDetailsViewModel> membersInjector,
            Provider<VideoClipListLoader> repositoryProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public VideoClipDetailsViewModel get() {
        // A fresh view model is built on every call, so callers never share an instance, and
        // member injection always runs after construction.
        return MembersInjectors.injectMembers(
                membersInjector, new VideoClipDetailsViewModel(repositoryProvider.get()));
    }

    public static Factory<VideoClipDetailsViewModel> create(
            MembersInjector<VideoClipDetailsViewModel> membersInjector,
            Provider<VideoClipListLoader> repositoryProvider) {
        return new VideoClipDetailsViewModelFactory(membersInjector, repositoryProvider);
    }
}
