/*
 * Dagger-style factory that builds a new OobeMetrics on every get() call. It constructs the object
 * directly and then runs the supplied members injector on it, so analytics is set before any
 * caller sees the instance.
 */
package com.amazon.comppai.ui.oobe;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class OobeMetricsFactory implements Factory {

    private final MembersInjector<OobeMetrics> metricsProvider;

    public OobeMetricsFactory(MembersInjector<OobeMetrics> metricsProvider) {
        assert metricsProvider != null;
        this.metricsProvider = metricsProvider;
    }

    @Override
    public Object get() {
        return createMetrics();
    }

    public OobeMetrics createMetrics() {
        // The OobeMetrics constructor already runs the application component injection; this then
        // also assigns its members through the given injector before returning it.
        return MembersInjectors.injectMembers(this.metricsProvider, new OobeMetrics());
    }

    public static Factory<OobeMetrics> create(MembersInjector<OobeMetrics> metricsProvider) {
        return new OobeMetricsFactory(metricsProvider);
    }
}
