/*
 * Dagger-style members injector for NameCameraFragment. It stores two providers and, on
 * injectMembers, writes their values into the fragment's eventBus and oobeMetrics fields.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import com.amazon.comppai.ui.oobe.OobeMetrics;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets the two injected fields of NameCameraFragment.
 */
public final class NameCameraFragmentMembersInjector implements MembersInjector<NameCameraFragment> {
    private final Provider<EventBus> eventBus;

    private final Provider<OobeMetrics> oobeMetrics;

    /**
     * With assertions disabled, a null provider is accepted here and fails later, at get().
     */
    public NameCameraFragmentMembersInjector(Provider<EventBus> eventBus, Provider<OobeMetrics> oobeMetrics) {
        assert eventBus != null;
        this.eventBus = eventBus;
        assert oobeMetrics != null;
        this.oobeMetrics = oobeMetrics;
    }

    public static MembersInjector<NameCameraFragment> create(Provider<EventBus> eventBus, Provider<OobeMetrics> oobeMetrics) {
        return new NameCameraFragmentMembersInjector(eventBus, oobeMetrics);
    }

    @Override
    public void injectMembers(NameCameraFragment instance) {
        // The target is checked before either provider is read.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // If the second provider throws, eventBus is already set and oobeMetrics is not.
        instance.eventBus = eventBus.get();
        instance.oobeMetrics = oobeMetrics.get();
    }
}
