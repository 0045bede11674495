/*
 * Wraps a PieDevice passed to the constructor and returns it from getDevice.
 */
package com.amazon.comppai.events;

import com.amazon.comppai.piedevices.model.PieDevice;

public class DeviceHolder {

    private PieDevice device;

    public DeviceHolder(PieDevice device) {
        this.device = device;
    }

    public PieDevice getDevice() {
        return device;
    }
}
