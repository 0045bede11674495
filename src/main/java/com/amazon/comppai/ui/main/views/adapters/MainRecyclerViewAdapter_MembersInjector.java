/*
 * Member injector for MainRecyclerViewAdapter. It stores Providers for a MetricsRecorder and for
 * c, and each injectMembers call writes one value from each into the adapter's package-private
 * analytics and eventBus fields. The static create method only wraps the constructor.
 */
package com.amazon.comppai.ui.main.views.adapters;

import com.amazon.comppai.analytics.MetricsRecorder;

import org.greenrobot.eventbus.c;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainRecyclerViewAdapter_MembersInjector implements MembersInjector<MainRecyclerViewAdapter> {
    private final Provider<MetricsRecorder> analyticsProvider;
    private final Provider<c> eventBusProvider;
    public MainRecyclerViewAdapter_MembersInjector(Provider<MetricsRecorder> analyticsProvider, Provider<c> eventBusProvider) {  
        // These asserts reject null Providers only when the JVM runs with assertions enabled.
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<MainRecyclerViewAdapter> create(Provider<MetricsRecorder> analyticsProvider, Provider<c> eventBusProvider) {
        return new MainRecyclerViewAdapter_MembersInjector(analyticsProvider, eventBusProvider);
    }

    @Override
    public void injectMembers(MainRecyclerViewAdapter instance) {
        // A null target fails before either provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        instance.analytics = analyticsProvider.get();
        instance.eventBus = eventBusProvider.get();
    }
}
