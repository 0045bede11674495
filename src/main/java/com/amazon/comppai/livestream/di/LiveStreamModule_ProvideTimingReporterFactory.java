/*
 * Supplies TimingReporter. Each get resolves LiveStreamMetrics and passes it to
 * LiveStreamModule.provideTimingReporter, which returns a new reporter that writes counts as int
 * metrics and durations as long metrics into that instance. The metrics object is fixed when get
 * runs, so each reporter keeps the one it was built with. Preconditions.checkNotNull rejects null
 * results.
 */
package com.amazon.comppai.livestream.di;

import com.amazon.comppai.livestream.metrics.LiveStreamMetrics;
import com.amazon.livestream.metrics.TimingReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveStreamModule_ProvideTimingReporterFactory implements Factory<TimingReporter> {
    private final LiveStreamModule module;
    private final Provider<LiveStreamMetrics> liveStreamMetricsProvider;

    public LiveStreamModule_ProvideTimingReporterFactory(LiveStreamModule module, Provider<LiveStreamMetrics> liveStreamMetricsProvider) {
        assert module != null;
        this.module = module;
        assert liveStreamMetricsProvider != null;
        this.liveStreamMetricsProvider = liveStreamMetricsProvider;
    }

    @Override
    public TimingReporter get() {
        return Preconditions.checkNotNull(
                module.provideTimingReporter(liveStreamMetricsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TimingReporter> create(LiveStreamModule module, Provider<LiveStreamMetrics> liveStreamMetricsProvider) {
        return new LiveStreamModule_ProvideTimingReporterFactory(module, liveStreamMetricsProvider);
    }
}
