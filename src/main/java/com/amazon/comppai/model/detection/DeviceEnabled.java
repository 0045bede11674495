/*
 * Pairs a device identifier with an enabled flag, both public and fixed at construction.
 */
package com.amazon.comppai.model.detection;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;

public class DeviceEnabled {

    public final DeviceIdentifier device;
    public final boolean enabled;

    public DeviceEnabled(DeviceIdentifier device, boolean enabled) {
        this.device = device;
        this.enabled = enabled;
    }

}
