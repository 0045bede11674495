/*
 * Member injector for MainActivitySwipeRefreshLayout. It keeps a Provider for a set of Pollable
 * objects, and each injectMembers call writes provider.get() into the target's package-private
 * listeners field.
 */
package com.amazon.comppai.ui.main.views;

import com.amazon.comppai.utils.Pollable;

import java.util.Set;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainActivitySwipeRefreshLayout_MembersInjector implements MembersInjector<MainActivitySwipeRefreshLayout> {
    private final Provider<Set<Pollable>> listenersProvider;
    public MainActivitySwipeRefreshLayout_MembersInjector(Provider<Set<Pollable>> listenersProvider) {  
        assert listenersProvider != null;
        this.listenersProvider = listenersProvider;
    }

    public static MembersInjector<MainActivitySwipeRefreshLayout> create(Provider<Set<Pollable>> listenersProvider) {
        return new MainActivitySwipeRefreshLayout_MembersInjector(listenersProvider);
    }

    @Override
    public void injectMembers(MainActivitySwipeRefreshLayout instance) {
        // A null target is rejected before the provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        instance.listeners = listenersProvider.get();
    }
}
