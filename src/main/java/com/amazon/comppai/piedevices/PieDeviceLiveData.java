package com.amazon.comppai.piedevices;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live data that exposes the stored {@link PieDevice} matching a device filter and refreshes it
 * whenever the stored devices are updated.
 */
public class PieDeviceLiveData extends LiveData<PieDevice> {
    private final EventBus eventBus;
    private final PieDeviceStorage deviceStorage;
    private DeviceIdentifier deviceFilter;

    public PieDeviceLiveData(EventBus eventBus, PieDeviceStorage deviceStorage) {
        this.eventBus = eventBus;
        this.deviceStorage = deviceStorage;
    }

    /**
     * Setting a filter refreshes at once, but only emits if the live data is active.
     */
    public void setDeviceFilter(@NonNull DeviceIdentifier filter) {
        deviceFilter = filter;
        refreshDevices();
    }

    // Registers for device updates while active
    @Override
    protected void onActive() {
        // The registration check stops a double register when activation repeats.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        refreshDevices();
    }

    // Unregisters from device updates when no longer active
    @Override
    protected void onInactive() {
        // Unregister only if registered, so a second deactivation does nothing.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPieDevicesUpdated(PieDeviceStorage.Sentinel event) {
        refreshDevices();
    }

    private void refreshDevices() {
        // Nothing is emitted before a filter is set or while inactive; a device missing from
        // storage is emitted as whatever getDeviceById returns.
        if (hasActiveObservers() && deviceFilter != null) {
            postValue(deviceStorage.getDeviceById(deviceFilter));
        }
    }
}
