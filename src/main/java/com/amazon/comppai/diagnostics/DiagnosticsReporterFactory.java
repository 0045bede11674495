/*
 * A Dagger factory that builds a new DiagnosticsReporter on each get call. It takes the context,
 * settings, subscription, device storage, clip cache and location dependencies from six providers
 * held since construction. create is a static shorthand that returns the same kind of factory as
 * the constructor.
 */
package com.amazon.comppai.diagnostics;

import android.content.Context;

import com.amazon.comppai.geofence.LocationUtils;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DiagnosticsReporterFactory implements Factory<DiagnosticsReporter> {
    private final Provider<Context> contextProvider;
    private final Provider<DebugSettings> settingsRepositoryProvider;
    private final Provider<SubscriptionManager> subscriptionManagerProvider;
    private final Provider<PieDeviceStorage> pieDeviceStorageProvider;
    private final Provider<DatabaseClipCache> videoClipRepositoryProvider;
    private final Provider<LocationUtils> geofenceManagerProvider;

    public DiagnosticsReporterFactory(
            Provider<Context> contextProvider,
            Provider<DebugSettings> settingsRepositoryProvider,
            Provider<SubscriptionManager> subscriptionManagerProvider,
            Provider<PieDeviceStorage> pieDeviceStorageProvider,
            Provider<DatabaseClipCache> videoClipRepositoryProvider,
            Provider<LocationUtils> geofenceManagerProvider) {
        // These null checks run only when Java assertions are enabled; otherwise a null provider
        // is stored and fails with a NullPointerException at the first get call.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert settingsRepositoryProvider != null;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
        assert subscriptionManagerProvider != null;
        this.subscriptionManagerProvider = subscriptionManagerProvider;
        assert pieDeviceStorageProvider != null;
        this.pieDeviceStorageProvider = pieDeviceStorageProvider;
        assert videoClipRepositoryProvider != null;
        this.videoClipRepositoryProvider = videoClipRepositoryProvider;
        assert geofenceManagerProvider != null;
        this.geofenceManagerProvider = geofenceManagerProvider;
    }

    @Override
    public DiagnosticsReporter get() {
        return new DiagnosticsReporter(
                contextProvider.get(),
                settingsRepositoryProvider.get(),
                subscriptionManagerProvider.get(),
                pieDeviceStorageProvider.get(),
                videoClipRepositoryProvider.get(),
                geofenceManagerProvider.get());
    }

    /**
     * Returns the factory typed as Factory<DiagnosticsReporter>, letting callers depend on the
     * interface rather than this class; the arguments are passed through unchanged and in the same
     * order.
     */
    public static Factory<DiagnosticsReporter> create(
            Provider<Context> contextProvider,
            Provider<DebugSettings> settingsRepositoryProvider,
            Provider<SubscriptionManager> subscriptionManagerProvider,
            Provider<PieDeviceStorage> pieDeviceStorageProvider,
            Provider<DatabaseClipCache> videoClipRepositoryProvider,
            Provider<LocationUtils> geofenceManagerProvider) {
        return new DiagnosticsReporterFactory(
                contextProvider,
                settingsRepositoryProvider,
                subscriptionManagerProvider,
                pieDeviceStorageProvider,
                videoClipRepositoryProvider,
                geofenceManagerProvider);
    }
}
