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
 * Fills the eight injected fields of a WifiSetupFragment, each from its own provider; the field
 * types follow the provider types, not the provider names.
 */
public final class OobeViewMembersInjector implements MembersInjector<WifiSetupFragment> {
    private final Provider<PieFsClient> frontServiceProvider;
    private final Provider<PieDeviceStorage> deviceStorageProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<WifiConfigurationStore> whisperJoinProvider;
    private final Provider<PieProvisioningManager> whisperJoinFinderProvider;
    private final Provider<AppStartupTracker> configProvider;
    private final Provider<OobeMetrics> oobeControllerProvider;
    private final Provider<WifiDetailsViewModel> oobeStateProvider;

    public OobeViewMembersInjector(Provider<PieFsClient> frontServiceProvider,
            Provider<PieDeviceStorage> deviceStorageProvider,
            Provider<EventBus> eventBusProvider,
            Provider<WifiConfigurationStore> whisperJoinProvider,
            Provider<PieProvisioningManager> whisperJoinFinderProvider,
            Provider<AppStartupTracker> configProvider,
            Provider<OobeMetrics> oobeControllerProvider,
            Provider<WifiDetailsViewModel> oobeStateProvider) {
        // The null checks are Java asserts, so they run only when assertions are enabled;
        // otherwise a null provider fails later, on the first get().
        assert frontServiceProvider != null;
        this.frontServiceProvider = frontServiceProvider;
        assert deviceStorageProvider != null;
        this.deviceStorageProvider = deviceStorageProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert whisperJoinProvider != null;
        this.whisperJoinProvider = whisperJoinProvider;
        assert whisperJoinFinderProvider != null;
        this.whisperJoinFinderProvider = whisperJoinFinderProvider;
        assert configProvider != null;
        this.configProvider = configProvider;
        assert oobeControllerProvider != null;
        this.oobeControllerProvider = oobeControllerProvider;
        assert oobeStateProvider != null;
        this.oobeStateProvider = oobeStateProvider;
    }

    /**
     * Static factory taking the same eight providers in the same order as the constructor;
     * swapping two providers of one type would compile and inject the wrong values.
     */
    public static MembersInjector<WifiSetupFragment> create(Provider<PieFsClient> frontServiceProvider,
            Provider<PieDeviceStorage> deviceStorageProvider,
            Provider<EventBus> eventBusProvider,
            Provider<WifiConfigurationStore> whisperJoinProvider,
            Provider<PieProvisioningManager> whisperJoinFinderProvider,
            Provider<AppStartupTracker> configProvider,
            Provider<OobeMetrics> oobeControllerProvider,
            Provider<WifiDetailsViewModel> oobeStateProvider) {
        return new OobeViewMembersInjector(frontServiceProvider,
                deviceStorageProvider,
                eventBusProvider,
                whisperJoinProvider,
                whisperJoinFinderProvider,
                configProvider,
                oobeControllerProvider,
                oobeStateProvider);
    }

    @Override
    public void injectMembers(WifiSetupFragment instance) {
        // Rejects a null fragment up front, so no provider is queried for a target that cannot
        // take the values.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each field gets a fresh get() on every injection, so whether two fragments share an
        // instance is decided by the provider's scope.
        instance.pieFrontService = frontServiceProvider.get();
        instance.pieDeviceStorage = deviceStorageProvider.get();
        instance.eventBus = eventBusProvider.get();
        instance.wifiLockerStore = whisperJoinProvider.get();
        instance.pieProvisionManager = whisperJoinFinderProvider.get();
        instance.setupMetrics = configProvider.get();
        instance.oobeAnalytics = oobeControllerProvider.get();
        instance.wifiSetupState = oobeStateProvider.get();
    }
}
