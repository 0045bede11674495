/*
 * Builds a new LocationUtils on every get, passing it the current value of the wrapped provider.
 * create is a static shortcut for the constructor.
 */
package com.amazon.comppai.geofence;

import com.amazon.comppai.analytics.GeofenceMetrics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationUtilsFactory implements Factory<LocationUtils> {
    /**
     * This provider yields the GeofenceMetrics into which LocationUtils records resolvable and
     * unresolvable settings errors.
     */
    private final Provider<GeofenceMetrics> settingsProvider;

    public LocationUtilsFactory(Provider<GeofenceMetrics> settingsProvider) {
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public LocationUtils get() {
        return new LocationUtils(settingsProvider.get());
    }

    public static Factory<LocationUtils> create(Provider<GeofenceMetrics> settingsProvider) {
        return new LocationUtilsFactory(settingsProvider);
    }
}
