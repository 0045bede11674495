/*
 * Supplies WelcomeCardTracker instances for dependency injection, building a new tracker on each
 * get call around whatever MetricsRecorder its provider returns at that moment; nothing is cached
 * here, so any sharing depends on the provider.
 */
package com.amazon.comppai.ui.intro;

import com.amazon.comppai.analytics.MetricsRecorder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WelcomeCardTrackerFactory implements Factory<WelcomeCardTracker> {
    private final Provider<MetricsRecorder> analyticsProvider;

    public WelcomeCardTrackerFactory(Provider<MetricsRecorder> analyticsProvider) {  
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public WelcomeCardTracker get() {  
        return new WelcomeCardTracker(analyticsProvider.get());
    }

    public static Factory<WelcomeCardTracker> create(Provider<MetricsRecorder> analyticsProvider) {  
        return new WelcomeCardTrackerFactory(analyticsProvider);
    }
}
