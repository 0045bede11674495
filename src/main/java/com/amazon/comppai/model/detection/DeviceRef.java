/*
 * Wraps a DeviceIdentifier in a public final field set at construction.
 */
package com.amazon.comppai.model.detection;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;

public class DeviceRef {

    public final DeviceIdentifier device;

    public DeviceRef(DeviceIdentifier device) {
        this.device = device;
    }

}
