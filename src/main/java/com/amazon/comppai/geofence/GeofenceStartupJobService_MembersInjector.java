/*
 * Dagger members injector that fills `GeofenceStartupJobService.geofenceManager` from a provider.
 * It writes the field directly, so that field must be non-private and in this package.
 */
package com.amazon.comppai.geofence;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeofenceStartupJobService_MembersInjector implements MembersInjector<GeofenceStartupJobService> {
    private final Provider<GeofenceManager> geofenceManagerProvider;

    public GeofenceStartupJobService_MembersInjector(Provider<GeofenceManager> geofenceManagerProvider) {
        assert geofenceManagerProvider != null;
        this.geofenceManagerProvider = geofenceManagerProvider;
    }

    public static MembersInjector<GeofenceStartupJobService> create(Provider<GeofenceManager> geofenceManagerProvider) {
        return new GeofenceStartupJobService_MembersInjector(geofenceManagerProvider);
    }

    @Override
    public void injectMembers(GeofenceStartupJobService instance) {
        // Injecting into null fails fast with an explicit message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection asks the provider again, so whether instances are shared depends on the
        // provider's scope.
        instance.geofenceManager = geofenceManagerProvider.get();
    }
}
