/*
 * Dagger MembersInjector for OTAActivity.CheckUpdateTask that assigns its api, eventBus and
 * otaGate fields from three providers. These are the fields that run() reads to call the update
 * service, post the result and update the gate.
 */
package com.amazon.comppai.ui.ota.views.activities;

import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.amazon.comppai.networking.api.AppManagementService;
import com.amazon.comppai.ui.ota.OtaUpdateGate;

public final class CheckUpdateTaskMembersInjector implements MembersInjector<OTAActivity.CheckUpdateTask> {
    private final Provider<AppManagementService> apiProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<OtaUpdateGate> otaGateProvider;

    /**
     * Stores the providers only; no provider is asked for a value until injectMembers runs, and
     * the asserts take effect only with assertions enabled.
     */
    public CheckUpdateTaskMembersInjector(Provider<AppManagementService> apiProvider,
                                          Provider<EventBus> eventBusProvider,
                                          Provider<OtaUpdateGate> otaGateProvider) {
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert otaGateProvider != null;
        this.otaGateProvider = otaGateProvider;
    }

    public static MembersInjector<OTAActivity.CheckUpdateTask> create(Provider<AppManagementService> apiProvider,
                                                        Provider<EventBus> eventBusProvider,
                                                        Provider<OtaUpdateGate> otaGateProvider) {
        return new CheckUpdateTaskMembersInjector(apiProvider, eventBusProvider, otaGateProvider);
    }

    @Override
    public void injectMembers(OTAActivity.CheckUpdateTask instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each get() result is written straight into the task's package-private fields, which this
        // class can reach because it sits in the same package.
        instance.api = apiProvider.get();
        instance.eventBus = eventBusProvider.get();
        instance.otaGate = otaGateProvider.get();
    }
}
