/*
 * Dagger factory for VideoClipListViewModel. get() pulls a VideoClipListLoader from the provider,
 * passes it to the constructor, and then applies the members injector to the result. The static
 * create method only wraps the constructor.
 */
package com.amazon.comppai.videoclips.viewmodels;

import com.amazon.comppai.videoclips.repository.VideoClipListLoader;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VideoClipListViewModelFactory implements Factory<VideoClipListViewModel> {
    private final MembersInjector<VideoClipListViewModel> membersInjector;

    private final Provider<VideoClipListLoader> repositoryProvider;

    public VideoClipListViewModelFactory(
            MembersInjector<VideoClipListViewModel> membersInjector,
            Provider<VideoClipListLoader> repositoryProvider) {
        // These assertions reject null dependencies only when assertions are enabled at runtime.
        // Otherwise a null is stored and only surfaces later, inside get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public VideoClipListViewModel get() {
        return MembersInjectors.injectMembers(
                membersInjector, new VideoClipListViewModel(repositoryProvider.get()));
    }

    public static Factory<VideoClipListViewModel> create(
            MembersInjector<VideoClipListViewModel> membersInjector,
            Provider<VideoClipListLoader> repositoryProvider) {
        return new VideoClipListViewModelFactory(membersInjector, repositoryProvider);
    }
}
