/*
 * Dagger-style factory that creates a new OobeStateManager on every get() call. Each manager
 * receives an OobeMetrics from the provider it was given.
 */
package com.amazon.comppai.ui.oobe;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OobeStateManagerFactory implements Factory {

    private final Provider<OobeMetrics> metricsProvider;

    public OobeStateManagerFactory(Provider<OobeMetrics> metricsProvider) {
        assert metricsProvider != null;
        this.metricsProvider = metricsProvider;
    }

    @Override
    public Object get() {
        return create();
    }

    public OobeStateManager create() {
        // Whether managers share one OobeMetrics depends on the provider; a fresh metrics object
        // means separate error counts.
        return new OobeStateManager(metricsProvider.get());
    }

    public static Factory<OobeStateManager> create(Provider<OobeMetrics> metricsProvider) {
        return new OobeStateManagerFactory(metricsProvider);
    }
}
