/*
 * Dagger factory that builds a `GeofenceManager` from seven providers. Each `get()` pulls a value
 * from every provider and constructs a new manager, which registers itself on the `EventBus` it
 * receives. `create` is a static shortcut for the constructor. The `assert` checks run only when
 * Java assertions are enabled; otherwise null providers are stored and fail later in `get()`.
 */
package com.amazon.comppai.geofence;

import android.content.Context;

import com.amazon.comppai.analytics.GeofenceMetrics;
import com.amazon.comppai.notification.NotificationPoster;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.google.android.gms.location.GeofencingClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class GeofenceManager_Factory implements Factory<GeofenceManager> {
    private final Provider<Context> contextProvider;
    private final Provider<PieDeviceStorage> pieDeviceStorageProvider;
    private final Provider<GeofenceStateStore> geofenceStateStoreProvider;
    private final Provider<GeofencingClient> geofencingClientProvider;
    private final Provider<NotificationPoster> notificationHelperProvider;
    /**
     * Supplies the `GeofenceMetrics` passed as the manager's `stateStore` argument.
     */
    private final Provider<GeofenceMetrics> stateStoreProvider;
    private final Provider<EventBus> eventBusProvider;

    public GeofenceManager_Factory(
            Provider<Context> contextProvider,
            Provider<PieDeviceStorage> pieDeviceStorageProvider,
            Provider<GeofenceStateStore> geofenceStateStoreProvider,
            Provider<GeofencingClient> geofencingClientProvider,
            Provider<NotificationPoster> notificationHelperProvider,
            Provider<GeofenceMetrics> stateStoreProvider,
            Provider<EventBus> eventBusProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert pieDeviceStorageProvider != null;
        this.pieDeviceStorageProvider = pieDeviceStorageProvider;
        assert geofenceStateStoreProvider != null;
        this.geofenceStateStoreProvider = geofenceStateStoreProvider;
        assert geofencingClientProvider != null;
        this.geofencingClientProvider = geofencingClientProvider;
        assert notificationHelperProvider != null;
        this.notificationHelperProvider = notificationHelperProvider;
        assert stateStoreProvider != null;
        this.stateStoreProvider = stateStoreProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public GeofenceManager get() {
        // Arguments must follow the constructor's order: context, device storage, state store,
        // geofencing client, notification poster, metrics, event bus. Swapping two providers of
        // the same type would compile but wire the wrong object.
        return new GeofenceManager(
                contextProvider.get(),
                pieDeviceStorageProvider.get(),
                geofenceStateStoreProvider.get(),
                geofencingClientProvider.get(),
                notificationHelperProvider.get(),
                stateStoreProvider.get(),
                eventBusProvider.get());
    }

    /**
     * Returns the factory typed as `Factory<GeofenceManager>`, so callers depend only on `get()`.
     */
    public static Factory<GeofenceManager> create(
            Provider<Context> contextProvider,
            Provider<PieDeviceStorage> pieDeviceStorageProvider,
            Provider<GeofenceStateStore> geofenceStateStoreProvider,
            Provider<GeofencingClient> geofencingClientProvider,
            Provider<NotificationPoster> notificationHelperProvider,
            Provider<GeofenceMetrics> stateStoreProvider,
            Provider<EventBus> eventBusProvider) {
        return new GeofenceManager_Factory(
                contextProvider,
                pieDeviceStorageProvider,
                geofenceStateStoreProvider,
                geofencingClientProvider,
                notificationHelperProvider,
                stateStoreProvider,
                eventBusProvider);
    }
}
