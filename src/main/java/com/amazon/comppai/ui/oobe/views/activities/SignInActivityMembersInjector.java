package com.amazon.comppai.ui.oobe.views.activities;

import android.net.ConnectivityManager;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.trials.DeviceStateManager;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.ui.settings.DebugSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Copies each provider's value onto the matching field of a SignInActivity. Provider field names
 * don't match their types (appConfig supplies MetricsRecorder, analyticsManager supplies
 * DeviceStateManager), so go by type when wiring.
 */
public final class SignInActivityMembersInjector implements MembersInjector<SignInActivity> {
    private final Provider<PieDeviceSyncManager> pieDeviceManager;

    private final Provider<AuthManager> authenticationManager;

    private final Provider<PieFsClient> frontService;

    private final Provider<ConnectivityManager> connectivityManager;

    private final Provider<EventBus> eventBus;

    private final Provider<MetricsRecorder> appConfig;

    private final Provider<DebugSettings> settingsManager;

    private final Provider<DeviceStateManager> analyticsManager;

    private final Provider<PreferenceStoreWrapper> storageManager;

    /**
     * Asserts only fire when assertions are enabled; otherwise a null provider is stored and fails
     * later in injectMembers.
     */
    public SignInActivityMembersInjector(Provider<PieDeviceSyncManager> pieDeviceManager, Provider<AuthManager> authenticationManager, Provider<PieFsClient> frontService, Provider<ConnectivityManager> connectivityManager, Provider<EventBus> eventBus, Provider<MetricsRecorder> appConfig, Provider<DebugSettings> settingsManager, Provider<DeviceStateManager> analyticsManager, Provider<PreferenceStoreWrapper> storageManager) {
        assert pieDeviceManager != null;
        this.pieDeviceManager = pieDeviceManager;
        assert authenticationManager != null;
        this.authenticationManager = authenticationManager;
        assert frontService != null;
        this.frontService = frontService;
        assert connectivityManager != null;
        this.connectivityManager = connectivityManager;
        assert eventBus != null;
        this.eventBus = eventBus;
        assert appConfig != null;
        this.appConfig = appConfig;
        assert settingsManager != null;
        this.settingsManager = settingsManager;
        assert analyticsManager != null;
        this.analyticsManager = analyticsManager;
        assert storageManager != null;
        this.storageManager = storageManager;
    }

    /**
     * Argument order must match the constructor exactly; several providers are easy to swap by
     * name.
     */
    public static MembersInjector<SignInActivity> create(Provider<PieDeviceSyncManager> pieDeviceManager, Provider<AuthManager> authenticationManager, Provider<PieFsClient> frontService, Provider<ConnectivityManager> connectivityManager, Provider<EventBus> eventBus, Provider<MetricsRecorder> appConfig, Provider<DebugSettings> settingsManager, Provider<DeviceStateManager> analyticsManager, Provider<PreferenceStoreWrapper> storageManager) {
        return new SignInActivityMembersInjector(pieDeviceManager, authenticationManager, frontService, connectivityManager, eventBus, appConfig, settingsManager, analyticsManager, storageManager);
    }

    @Override
    public void injectMembers(SignInActivity instance) {
        // Rejects a null target up front so the failure names the cause instead of surfacing on
        // the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each get() runs at injection time, so scoping decides whether the activity shares
        // instances or gets fresh ones.
        instance.pieDeviceManager = pieDeviceManager.get();
        instance.authManager = authenticationManager.get();
        instance.pieFrontService = frontService.get();
        instance.connectivityManager = connectivityManager.get();
        instance.eventBus = eventBus.get();
        // The MetricsRecorder comes from the provider named appConfig and lands in the field named
        // metrics.
        instance.metrics = appConfig.get();
        instance.settings = settingsManager.get();
        // The DeviceStateManager comes from analyticsManager and is stored as userSession.
        instance.userSession = analyticsManager.get();
        instance.preferences = storageManager.get();
    }
}
