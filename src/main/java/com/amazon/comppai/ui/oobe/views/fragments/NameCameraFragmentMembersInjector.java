package com.amazon.comppai.ui.oobe.views.fragments;

import com.amazon.comppai.ui.oobe.OobeMetrics;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets the two injected fields of NameCameraFragment; navigator holds an OobeMetrics despite its
 * name.
 */
public final class NameCameraFragmentMembersInjector implements MembersInjector<NameCameraFragment> {
    private final Provider<EventBus> eventBus;

    private final Provider<OobeMetrics> navigator;

    public NameCameraFragmentMembersInjector(Provider<EventBus> eventBus, Provider<OobeMetrics> navigator) {
        assert eventBus != null;
        this.eventBus = eventBus;
        assert navigator != null;
        this.navigator = navigator;
    }

    public static MembersInjector<NameCameraFragment> create(Provider<EventBus> eventBus, Provider<OobeMetrics> navigator) {
        return new NameCameraFragmentMembersInjector(eventBus, navigator);
    }

    @Override
    public void injectMembers(NameCameraFragment instance) {
        // Fails fast on a null target before querying providers.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBus.get();
        instance.navigator = navigator.get();
    }
}
