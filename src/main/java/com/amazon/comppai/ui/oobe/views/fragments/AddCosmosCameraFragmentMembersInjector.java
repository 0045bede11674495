/*
 * Dagger-style members injector for AddCosmosCameraFragment. It keeps six providers from
 * construction, and on injectMembers it copies one value from each into the fragment field of the
 * same name. The fragment's appConfig field has type MetricsRecorder, and the provider matches
 * that type.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AddCosmosCameraFragmentMembersInjector implements MembersInjector<AddCosmosCameraFragment> {
    private final Provider<EventBus> eventBus;

    private final Provider<PieFsClient> frontService;

    private final Provider<PieDeviceSyncManager> deviceManager;

    private final Provider<SubscriptionManager> subscriptionManager;

    private final Provider<MetricsRecorder> appConfig;

    private final Provider<PieDeviceStorage> deviceStorage;

    /**
     * The asserts only run when assertions are enabled. Otherwise a null provider shows up later
     * as a NullPointerException in injectMembers.
     */
    public AddCosmosCameraFragmentMembersInjector(Provider<EventBus> eventBus, Provider<PieFsClient> frontService, Provider<PieDeviceSyncManager> deviceManager, Provider<SubscriptionManager> subscriptionManager, Provider<MetricsRecorder> appConfig, Provider<PieDeviceStorage> deviceStorage) {
        assert eventBus != null;
        this.eventBus = eventBus;
        assert frontService != null;
        this.frontService = frontService;
        assert deviceManager != null;
        this.deviceManager = deviceManager;
        assert subscriptionManager != null;
        this.subscriptionManager = subscriptionManager;
        assert appConfig != null;
        this.appConfig = appConfig;
        assert deviceStorage != null;
        this.deviceStorage = deviceStorage;
    }

    /**
     * Static factory that forwards its arguments to the constructor in the same order.
     */
    public static MembersInjector<AddCosmosCameraFragment> create(Provider<EventBus> eventBus, Provider<PieFsClient> frontService, Provider<PieDeviceSyncManager> deviceManager, Provider<SubscriptionManager> subscriptionManager, Provider<MetricsRecorder> appConfig, Provider<PieDeviceStorage> deviceStorage) {
        return new AddCosmosCameraFragmentMembersInjector(eventBus, frontService, deviceManager, subscriptionManager, appConfig, deviceStorage);
    }

    @Override
    public void injectMembers(AddCosmosCameraFragment instance) {
        // The target is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in declaration order, so an exception from a later provider leaves the
        // earlier fields assigned.
        instance.eventBus = eventBus.get();
        instance.frontService = frontService.get();
        instance.deviceManager = deviceManager.get();
        instance.subscriptionManager = subscriptionManager.get();
        instance.appConfig = appConfig.get();
        instance.deviceStorage = deviceStorage.get();
    }
}
