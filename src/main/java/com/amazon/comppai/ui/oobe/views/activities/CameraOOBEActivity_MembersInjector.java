/*
 * Dagger member injector for CameraOOBEActivity. It holds one provider per injected field, and
 * each injectMembers call asks every provider for a value and writes it into the activity's
 * package-visible field.
 */
package com.amazon.comppai.ui.oobe.views.activities;

import com.amazon.comppai.networking.whisperjoin.PieProvisioningManager;
import com.amazon.comppai.ui.oobe.OobeMetrics;
import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of CameraOOBEActivity from their providers.
 */
public final class CameraOOBEActivity_MembersInjector implements MembersInjector<CameraOOBEActivity> {
    private final Provider<EventBus> eventBusProvider;

    private final Provider<OobeMetrics> metricsProvider;

    private final Provider<PieProvisioningManager> provisioningManagerProvider;

    public CameraOOBEActivity_MembersInjector(Provider<EventBus> eventBusProvider, Provider<OobeMetrics> metricsProvider, Provider<PieProvisioningManager> provisioningManagerProvider) {
        // These asserts run only when Java assertions are enabled. Otherwise a null provider fails
        // later, inside injectMembers.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert metricsProvider != null;
        this.metricsProvider = metricsProvider;
        assert provisioningManagerProvider != null;
        this.provisioningManagerProvider = provisioningManagerProvider;
    }

    public static MembersInjector<CameraOOBEActivity> create(Provider<EventBus> eventBusProvider, Provider<OobeMetrics> metricsProvider, Provider<PieProvisioningManager> provisioningManagerProvider) {
        return new CameraOOBEActivity_MembersInjector(eventBusProvider, metricsProvider, provisioningManagerProvider);
    }

    @Override public void injectMembers(CameraOOBEActivity instance) {
        if (instance == null) {
            // A null activity is rejected before any provider is asked for a value.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The providers are asked again on every call, so whether the activity receives a shared
        // object or a fresh one depends on each provider's binding.
        instance.eventBus = eventBusProvider.get();
        instance.metrics = metricsProvider.get();
        instance.provisioningManager = provisioningManagerProvider.get();
    }
}
