/*
 * Dagger factory that builds a `GeofenceStateStore` from a storage provider and then runs a
 * members injector on it. `create` is a static shortcut for the constructor. The asserts only
 * check arguments when Java assertions are enabled.
 */
package com.amazon.comppai.geofence;

import com.amazon.comppai.storage.PreferenceStoreWrapper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GeofenceStateStore_Factory implements Factory<GeofenceStateStore> {
    private final MembersInjector<GeofenceStateStore> membersInjector;
    private final Provider<PreferenceStoreWrapper> storageProvider;

    public GeofenceStateStore_Factory(
            MembersInjector<GeofenceStateStore> membersInjector,
            Provider<PreferenceStoreWrapper> storageProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
    }

    @Override
    public GeofenceStateStore get() {
        // Construction comes first and members injection second, so any injected fields are set
        // only after the `EntityCache` constructor has run.
        return MembersInjectors.injectMembers(membersInjector, new GeofenceStateStore(storageProvider.get()));
    }

    public static Factory<GeofenceStateStore> create(
            MembersInjector<GeofenceStateStore> membersInjector,
            Provider<PreferenceStoreWrapper> storageProvider) {
        return new GeofenceStateStore_Factory(membersInjector, storageProvider);
    }
}
