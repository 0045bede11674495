/*
 * Reports the outcome of an operation on a device: which device it was, whether it is active, and
 * any exception that was raised.
 */
package com.amazon.comppai.events;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;

public class DeviceOperationResult {

    private DeviceIdentifier device;
    private boolean active;
    private Exception error;

    public DeviceOperationResult(DeviceIdentifier device, boolean active) {
        this(device, active, null);
    }

    public DeviceOperationResult(DeviceIdentifier device, boolean active,
            Exception error) {
        this.device = device;
        this.active = active;
        this.error = error;
    }

    public DeviceIdentifier getDevice() {
        return device;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Success means only that no exception was stored, so every result built with the two-argument
     * constructor counts as successful.
     */
    public boolean isSuccessful() {
        return error == null;
    }
}
