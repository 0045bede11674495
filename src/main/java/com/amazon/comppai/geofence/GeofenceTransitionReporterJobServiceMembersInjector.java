/*
 * Fills the injectable fields of a GeofenceTransitionReporterJobService from five providers. The
 * constructor and create only store the providers. injectMembers resolves each one with a single
 * get call and assigns the result to the instance, so the service must be injected before it uses
 * any of these fields.
 */
package com.amazon.comppai.geofence;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.notification.NotificationPoster;
import com.amazon.comppai.ui.settings.DebugSettings;

import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the fields of GeofenceTransitionReporterJobService.
 */
public final class GeofenceTransitionReporterJobServiceMembersInjector implements MembersInjector<GeofenceTransitionReporterJobService> {
    private final Provider<PieFsClient> networkServiceProvider;
    private final Provider<MetricsRecorder> metricsRecorderProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<DebugSettings> settingsProvider;
    private final Provider<NotificationPoster> notificationProvider;

    public GeofenceTransitionReporterJobServiceMembersInjector(Provider<PieFsClient> networkServiceProvider, Provider<MetricsRecorder> metricsRecorderProvider, Provider<EventBus> eventBusProvider, Provider<DebugSettings> settingsProvider, Provider<NotificationPoster> notificationProvider) {
        // These asserts run only with Java assertions enabled. Without them a null provider is
        // accepted here and only fails when injectMembers calls get on it.
        assert networkServiceProvider != null;
        this.networkServiceProvider = networkServiceProvider;
        assert metricsRecorderProvider != null;
        this.metricsRecorderProvider = metricsRecorderProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert notificationProvider != null;
        this.notificationProvider = notificationProvider;
    }

    /**
     * Static shortcut for the constructor that returns a new injector on each call.
     */
    public static MembersInjector<GeofenceTransitionReporterJobService> create(Provider<PieFsClient> networkServiceProvider, Provider<MetricsRecorder> metricsRecorderProvider, Provider<EventBus> eventBusProvider, Provider<DebugSettings> settingsProvider, Provider<NotificationPoster> notificationProvider) {
        return new GeofenceTransitionReporterJobServiceMembersInjector(networkServiceProvider, metricsRecorderProvider, eventBusProvider, settingsProvider, notificationProvider);
    }

    @Override
    public void injectMembers(GeofenceTransitionReporterJobService instance) {
        // The null target is rejected before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Values are resolved in field order. If one get throws, the fields before it are already
        // set and the rest keep their prior values.
        instance.pieFrontServiceClient = networkServiceProvider.get();
        instance.metricsRecorder = metricsRecorderProvider.get();
        instance.eventBus = eventBusProvider.get();
        instance.settings = settingsProvider.get();
        instance.notificationHelper = notificationProvider.get();
    }
}
