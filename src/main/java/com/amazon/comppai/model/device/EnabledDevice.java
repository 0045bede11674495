/*
 * Pairs an enabled flag with a device identifier, both public and fixed at construction.
 */
package com.amazon.comppai.model.device;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;

public class EnabledDevice {

    public final boolean enabled;
    public final DeviceIdentifier device;

    public EnabledDevice(boolean enabled, DeviceIdentifier device) {
        this.enabled = enabled;
        this.device = device;
    }

}
