/*
 * Dagger-style members injector for SignInActivity. The constructor, or the static create factory,
 * stores nine Provider references. Each injectMembers call then reads one value from every
 * provider and writes it into a package-visible field of the activity. The injector keeps no other
 * state, so a single instance can serve any number of activities.
 */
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
 * Copies each provider's value onto the matching field of a SignInActivity.
 */
public final class SignInActivityMembersInjector implements MembersInjector<SignInActivity> {
    private final Provider<PieDeviceSyncManager> pieDeviceManager;

    private final Provider<AuthManager> authenticationManager;

    private final Provider<PieFsClient> frontService;

    private final Provider<ConnectivityManager> connectivityManager;

    private final Provider<EventBus> eventBus;

    private final Provider<MetricsRecorder> metricsRecorder;

    private final Provider<DebugSettings> settingsManager;

    /**
     * Its value goes into the activity's userSession field, so this provider's name does not match
     * the field it fills.
     */
    private final Provider<DeviceStateManager> deviceStateManager;

    /**
     * Its value goes into the activity's preferences field.
     */
    private final Provider<PreferenceStoreWrapper> storageManager;

    public SignInActivityMembersInjector(Provider<PieDeviceSyncManager> pieDeviceManager, Provider<AuthManager> authenticationManager, Provider<PieFsClient> frontService, Provider<ConnectivityManager> connectivityManager, Provider<EventBus> eventBus, Provider<MetricsRecorder> metricsRecorder, Provider<DebugSettings> settingsManager, Provider<DeviceStateManager> deviceStateManager, Provider<PreferenceStoreWrapper> storageManager) {
        // Java assert statements run only when assertions are enabled. Otherwise a null provider
        // is stored here and fails later, with a NullPointerException at get() inside
        // injectMembers.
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
        assert metricsRecorder != null;
        this.metricsRecorder = metricsRecorder;
        assert settingsManager != null;
        this.settingsManager = settingsManager;
        assert deviceStateManager != null;
        this.deviceStateManager = deviceStateManager;
        assert storageManager != null;
        this.storageManager = storageManager;
    }

    /**
     * Static factory equal to calling the constructor. Callers must pass the providers in this
     * exact order, because several share no type that would catch a swap.
     */
    public static MembersInjector<SignInActivity> create(Provider<PieDeviceSyncManager> pieDeviceManager, Provider<AuthManager> authenticationManager, Provider<PieFsClient> frontService, Provider<ConnectivityManager> connectivityManager, Provider<EventBus> eventBus, Provider<MetricsRecorder> metricsRecorder, Provider<DebugSettings> settingsManager, Provider<DeviceStateManager> deviceStateManager, Provider<PreferenceStoreWrapper> storageManager) {
        return new SignInActivityMembersInjector(pieDeviceManager, authenticationManager, frontService, connectivityManager, eventBus, metricsRecorder, settingsManager, deviceStateManager, storageManager);
    }

    @Override
    public void injectMembers(SignInActivity instance) {
        // A null target is rejected before any provider is asked for a value, so no provider work
        // is wasted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are filled in declaration order. If a provider's get() throws part way through,
        // the fields set before it keep their new values and the later ones stay unset.
        instance.pieDeviceManager = pieDeviceManager.get();
        instance.authManager = authenticationManager.get();
        instance.pieFrontService = frontService.get();
        instance.connectivityManager = connectivityManager.get();
        instance.eventBus = eventBus.get();
        instance.metrics = metricsRecorder.get();
        instance.settings = settingsManager.get();
        instance.userSession = deviceStateManager.get();
        instance.preferences = storageManager.get();
    }
}
