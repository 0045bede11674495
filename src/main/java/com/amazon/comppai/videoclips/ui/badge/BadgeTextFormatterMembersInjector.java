/*
 * Sets the two dependency fields of a BadgeTextFormatter from Dagger providers, implementing
 * Dagger's MembersInjector. It writes the formatter's package-private settings and
 * videoClipManager fields directly, which works only because both classes share a package.
 */
package com.amazon.comppai.videoclips.ui.badge;

import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.videoclips.VideoClipManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BadgeTextFormatterMembersInjector implements MembersInjector<BadgeTextFormatter> {
    private final Provider<VideoClipManager> videoClipManagerProvider;

    private final Provider<DebugSettings> settingsProvider;

    public BadgeTextFormatterMembersInjector(Provider<VideoClipManager> videoClipManagerProvider,
            Provider<DebugSettings> settingsProvider) {
        // These asserts run only when Java assertions are enabled; otherwise a null provider shows
        // up later as a NullPointerException inside injectMembers.
        assert videoClipManagerProvider != null;
        this.videoClipManagerProvider = videoClipManagerProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    public static MembersInjector<BadgeTextFormatter> create(Provider<VideoClipManager> videoClipManagerProvider,
            Provider<DebugSettings> settingsProvider) {
        return new BadgeTextFormatterMembersInjector(videoClipManagerProvider, settingsProvider);
    }

    @Override
    public void injectMembers(BadgeTextFormatter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider again, so whether formatters share one VideoClipManager or
        // DebugSettings depends on how the provider is scoped.
        instance.videoClipManager = videoClipManagerProvider.get();
        instance.settings = settingsProvider.get();
    }
}
