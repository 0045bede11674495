/*
 * Dagger MembersInjector for WifiSetupFragment that keeps one javax.inject Provider per dependency
 * and, on each injectMembers call, assigns the fragment's package-visible fields from them. The
 * static create method and the constructor take the same eight providers in the same order.
 * injectMembers may be called any number of times, and each call asks every provider again, so the
 * providers' bindings decide whether the fragment gets shared or fresh objects.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.amazon.comppai.analytics.AppStartupTracker;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.networking.whisperjoin.PieProvisioningManager;
import com.amazon.comppai.networking.whisperjoin.WifiConfigurationStore;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.oobe.OobeMetrics;
import com.amazon.comppai.ui.oobe.setup.WifiDetailsViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the eight injected fields of a WifiSetupFragment, each from its own provider.
 */
public final class OobeViewMembersInjector implements MembersInjector<WifiSetupFragment> {
    /**
     * Final and set once in the constructor; the objects these providers return are not stored in
     * this class, only written into the fragment.
     */
    private final Provider<PieFsClient> frontServiceProvider;
    private final Provider<PieDeviceStorage> deviceStorageProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<WifiConfigurationStore> wifiConfigurationStoreProvider;
    private final Provider<PieProvisioningManager> pieProvisioningManagerProvider;
    private final Provider<AppStartupTracker> appStartupTrackerProvider;
    private final Provider<OobeMetrics> oobeMetricsProvider;
    private final Provider<WifiDetailsViewModel> wifiDetailsViewModelProvider;

    public OobeViewMembersInjector(Provider<PieFsClient> frontServiceProvider,
            Provider<PieDeviceStorage> deviceStorageProvider,
            Provider<EventBus> eventBusProvider,
            Provider<WifiConfigurationStore> wifiConfigurationStoreProvider,
            Provider<PieProvisioningManager> pieProvisioningManagerProvider,
            Provider<AppStartupTracker> appStartupTrackerProvider,
            Provider<OobeMetrics> oobeMetricsProvider,
            Provider<WifiDetailsViewModel> wifiDetailsViewModelProvider) {
        // Java assert statements run only when assertions are enabled; otherwise a null provider
        // is stored silently and fails with a NullPointerException only when injectMembers calls
        // get() on it.
        assert frontServiceProvider != null;
        this.frontServiceProvider = frontServiceProvider;
        assert deviceStorageProvider != null;
        this.deviceStorageProvider = deviceStorageProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert wifiConfigurationStoreProvider != null;
        this.wifiConfigurationStoreProvider = wifiConfigurationStoreProvider;
        assert pieProvisioningManagerProvider != null;
        this.pieProvisioningManagerProvider = pieProvisioningManagerProvider;
        assert appStartupTrackerProvider != null;
        this.appStartupTrackerProvider = appStartupTrackerProvider;
        assert oobeMetricsProvider != null;
        this.oobeMetricsProvider = oobeMetricsProvider;
        assert wifiDetailsViewModelProvider != null;
        this.wifiDetailsViewModelProvider = wifiDetailsViewModelProvider;
    }

    /**
     * Static entry point that returns the interface type; its argument order matches the
     * constructor one for one.
     */
    public static MembersInjector<WifiSetupFragment> create(Provider<PieFsClient> frontServiceProvider,
            Provider<PieDeviceStorage> deviceStorageProvider,
            Provider<EventBus> eventBusProvider,
            Provider<WifiConfigurationStore> wifiConfigurationStoreProvider,
            Provider<PieProvisioningManager> pieProvisioningManagerProvider,
            Provider<AppStartupTracker> appStartupTrackerProvider,
            Provider<OobeMetrics> oobeMetricsProvider,
            Provider<WifiDetailsViewModel> wifiDetailsViewModelProvider) {
        return new OobeViewMembersInjector(frontServiceProvider,
                deviceStorageProvider,
                eventBusProvider,
                wifiConfigurationStoreProvider,
                pieProvisioningManagerProvider,
                appStartupTrackerProvider,
                oobeMetricsProvider,
                wifiDetailsViewModelProvider);
    }

    @Override
    public void injectMembers(WifiSetupFragment instance) {
        // Rejects a null target with a message before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are filled in this fixed order; if a provider throws, the fields assigned before
        // it keep their new values and the later ones are left as they were.
        instance.pieFrontService = frontServiceProvider.get();
        instance.pieDeviceStorage = deviceStorageProvider.get();
        instance.eventBus = eventBusProvider.get();
        // Field names differ from the types they hold: wifiLockerStore receives the
        // WifiConfigurationStore.
        instance.wifiLockerStore = wifiConfigurationStoreProvider.get();
        instance.pieProvisionManager = pieProvisioningManagerProvider.get();
        // setupMetrics receives the AppStartupTracker, while the OobeMetrics instance goes to
        // oobeAnalytics on the next line.
        instance.setupMetrics = appStartupTrackerProvider.get();
        instance.oobeAnalytics = oobeMetricsProvider.get();
        // wifiSetupState receives the WifiDetailsViewModel from its provider.
        instance.wifiSetupState = wifiDetailsViewModelProvider.get();
    }
}
