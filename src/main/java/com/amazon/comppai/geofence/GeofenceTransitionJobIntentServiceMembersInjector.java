/*
 * Fills the injectable fields of a GeofenceTransitionJobIntentService from ten providers that a
 * dependency graph passes to create or to the constructor. The constructor only stores the
 * providers, and nothing is resolved until injectMembers runs. That method calls get on nine of
 * them in field order and writes each result straight into the instance's package-visible fields.
 * The Integer provider is handed over as a provider, so the service can ask for a value whenever
 * it reads notificationIdProvider. Injection must happen before the service touches any of these
 * fields, because they stay null until then.
 */
package com.amazon.comppai.geofence;

import com.amazon.comppai.analytics.GeofenceMetrics;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.notification.NotificationPoster;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.google.android.gms.location.GeofencingClient;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the dependencies of {@link GeofenceTransitionJobIntentService}.
 */
public final class GeofenceTransitionJobIntentServiceMembersInjector implements MembersInjector<GeofenceTransitionJobIntentService> {
    /**
     * Each provider is asked for a value once per injectMembers call, so whether two services
     * share an object depends on the provider's binding, not on this class.
     */
    private final Provider<PieDeviceStorage> pieDeviceStorageProvider;
    private final Provider<GeofenceManager> geofenceManagerProvider;
    private final Provider<GeofenceStateStore> geofenceStateStoreProvider;
    private final Provider<PieFsClient> networkServiceProvider;
    private final Provider<GeofencingClient> locationServicesProvider;
    private final Provider<DebugSettings> settingsProvider;
    private final Provider<NotificationPoster> notificationProvider;
    private final Provider<GeofenceMetrics> geofenceMetricsProvider;
    private final Provider<String> stringProvider;
    private final Provider<Integer> integerProvider;

    public GeofenceTransitionJobIntentServiceMembersInjector(Provider<PieDeviceStorage> pieDeviceStorageProvider, Provider<GeofenceManager> geofenceManagerProvider, Provider<GeofenceStateStore> geofenceStateStoreProvider, Provider<PieFsClient> networkServiceProvider, Provider<GeofencingClient> locationServicesProvider, Provider<DebugSettings> settingsProvider, Provider<NotificationPoster> notificationProvider, Provider<GeofenceMetrics> geofenceMetricsProvider, Provider<String> stringProvider, Provider<Integer> integerProvider) {
        // These asserts run only when Java assertions are enabled. Otherwise a null provider is
        // stored as is and fails with a NullPointerException when injectMembers calls get on it.
        assert pieDeviceStorageProvider != null;
        this.pieDeviceStorageProvider = pieDeviceStorageProvider;
        assert geofenceManagerProvider != null;
        this.geofenceManagerProvider = geofenceManagerProvider;
        assert geofenceStateStoreProvider != null;
        this.geofenceStateStoreProvider = geofenceStateStoreProvider;
        assert networkServiceProvider != null;
        this.networkServiceProvider = networkServiceProvider;
        assert locationServicesProvider != null;
        this.locationServicesProvider = locationServicesProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert notificationProvider != null;
        this.notificationProvider = notificationProvider;
        assert geofenceMetricsProvider != null;
        this.geofenceMetricsProvider = geofenceMetricsProvider;
        assert stringProvider != null;
        this.stringProvider = stringProvider;
        assert integerProvider != null;
        this.integerProvider = integerProvider;
    }

    /**
     * Static entry point that builds a new injector on every call and adds nothing beyond the
     * constructor.
     */
    public static MembersInjector<GeofenceTransitionJobIntentService> create(Provider<PieDeviceStorage> pieDeviceStorageProvider, Provider<GeofenceManager> geofenceManagerProvider, Provider<GeofenceStateStore> geofenceStateStoreProvider, Provider<PieFsClient> networkServiceProvider, Provider<GeofencingClient> locationServicesProvider, Provider<DebugSettings> settingsProvider, Provider<NotificationPoster> notificationProvider, Provider<GeofenceMetrics> geofenceMetricsProvider, Provider<String> stringProvider, Provider<Integer> integerProvider) {
        return new GeofenceTransitionJobIntentServiceMembersInjector(pieDeviceStorageProvider, geofenceManagerProvider, geofenceStateStoreProvider, networkServiceProvider, locationServicesProvider, settingsProvider, notificationProvider, geofenceMetricsProvider, stringProvider, integerProvider);
    }

    @Override
    public void injectMembers(GeofenceTransitionJobIntentService instance) {
        // Rejects a null target before any provider is resolved, so no get call runs for a bad
        // request.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Values are resolved one by one. If a get throws, the fields assigned before it stay set
        // and the remaining fields keep their earlier values.
        instance.pieDeviceStorage = pieDeviceStorageProvider.get();
        instance.geofenceManager = geofenceManagerProvider.get();
        instance.geofenceStateStore = geofenceStateStoreProvider.get();
        instance.pieFrontServiceClient = networkServiceProvider.get();
        instance.geofencingClient = locationServicesProvider.get();
        instance.settings = settingsProvider.get();
        instance.notificationHelper = notificationProvider.get();
        instance.geofenceStatusStore = geofenceMetricsProvider.get();
        // A single String is resolved here, so channelId is fixed at injection time, unlike the
        // Integer below.
        instance.channelId = stringProvider.get();
        // The provider itself is stored rather than a value. Each later get by the service asks
        // the binding again and may return a different Integer each time.
        instance.notificationIdProvider = integerProvider;
    }
}
