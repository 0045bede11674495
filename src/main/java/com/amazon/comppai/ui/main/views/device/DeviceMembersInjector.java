/*
 * Dagger-style members injector that fills the pieDeviceManager and eventBus fields of a
 * PieOtaFragment that was built elsewhere. Each injectMembers call asks both providers again, so
 * the fragment gets whatever instances the providers hand out at that moment.
 */
package com.amazon.comppai.ui.main.views.device;

import com.amazon.comppai.piedevices.PieDeviceSyncManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DeviceMembersInjector implements MembersInjector<PieOtaFragment> {
    private final Provider<PieDeviceSyncManager> pieDeviceManager;
    private final Provider<EventBus> eventBus;

    public DeviceMembersInjector(Provider<PieDeviceSyncManager> pieDeviceManager,
                                 Provider<EventBus> eventBus) {
        // The asserts only run when Java assertions are enabled; otherwise a null provider is
        // stored and fails later, at the get() call inside injectMembers.
        assert pieDeviceManager != null;
        this.pieDeviceManager = pieDeviceManager;
        assert eventBus != null;
        this.eventBus = eventBus;
    }

    public static MembersInjector<PieOtaFragment> create(
            Provider<PieDeviceSyncManager> pieDeviceManager,
            Provider<EventBus> eventBus) {
        return new DeviceMembersInjector(pieDeviceManager, eventBus);
    }

    @Override
    public void injectMembers(PieOtaFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Both fields are assigned directly, so the fragment must expose them as non-private
        // fields in the same package.
        instance.pieDeviceManager = pieDeviceManager.get();
        instance.eventBus = eventBus.get();
    }

}
