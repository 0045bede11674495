/*
 * Sets the analytics and accessibilityManager fields of a VideoPlaybackControlsView from Dagger
 * providers, implementing Dagger's MembersInjector. Both fields are package-private on the view,
 * which lets this class assign them directly from the same package.
 */
package com.amazon.comppai.videoclips.ui.views;

import android.view.accessibility.AccessibilityManager;

import com.amazon.comppai.analytics.MetricsRecorder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlaybackControlsViewMembersInjector implements MembersInjector<VideoPlaybackControlsView> {
    private final Provider<MetricsRecorder> analyticsProvider;

    private final Provider<AccessibilityManager> accessibilityManagerProvider;

    public VideoPlaybackControlsViewMembersInjector(Provider<MetricsRecorder> analyticsProvider,
            Provider<AccessibilityManager> accessibilityManagerProvider) {
        // The asserts only check when assertions are enabled; otherwise a null provider fails
        // later with a NullPointerException in injectMembers.
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert accessibilityManagerProvider != null;
        this.accessibilityManagerProvider = accessibilityManagerProvider;
    }

    public static MembersInjector<VideoPlaybackControlsView> create(Provider<MetricsRecorder> analyticsProvider,
            Provider<AccessibilityManager> accessibilityManagerProvider) {
        return new VideoPlaybackControlsViewMembersInjector(analyticsProvider, accessibilityManagerProvider);
    }

    @Override
    public void injectMembers(VideoPlaybackControlsView instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.analytics = this.analyticsProvider.get();
        // The view's constructor hands accessibilityManager to its ControlsHandler right after
        // injection, so this field must be set by then or hide scheduling throws on its first
        // call.
        instance.accessibilityManager = this.accessibilityManagerProvider.get();
    }
}
