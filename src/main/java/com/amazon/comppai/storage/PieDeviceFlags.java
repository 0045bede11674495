/*
 * Keeps an in-memory on or off flag per device, keyed by DeviceIdentifier equality.
 */
package com.amazon.comppai.storage;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;

import java.util.HashMap;

public class PieDeviceFlags {
    private HashMap<DeviceIdentifier, Boolean> flags = new HashMap<>();

    public void setFlag(DeviceIdentifier device, boolean isEnabled) {
        flags.put(device, isEnabled);
    }

    public boolean isFlagSet(DeviceIdentifier device) {
        Boolean result = flags.get(device);
        // A device that was never set reads as false.
        return result == null ? false : result;
    }
}
