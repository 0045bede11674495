/*
 * Fills ZoomableTextureView's injected eventBus: the provider is stored when the injector is
 * built, and injectMembers takes one bus from it for each view.
 */
package com.amazon.comppai.ui.common.views.widgets;

import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of ZoomableTextureView from their providers.
 */
public final class ZoomableTextureView_MembersInjector implements MembersInjector<ZoomableTextureView> {
    /**
     * Read once per injectMembers call.
     */
    private final Provider<EventBus> eventBusProvider;

    public ZoomableTextureView_MembersInjector(Provider<EventBus> eventBusProvider) {
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Static factory that takes the same argument as the constructor.
     */
    public static MembersInjector<ZoomableTextureView> create(Provider<EventBus> eventBusProvider) {
        return new ZoomableTextureView_MembersInjector(eventBusProvider);
    }

    /**
     * Rejects a null view with a NullPointerException before any field is set.
     */
    @Override public void injectMembers(ZoomableTextureView instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
    }
}
