/*
 * Wraps a DeviceLocation, either given directly or built from a geo location and time zone.
 */
package com.amazon.comppai.model.device;

import com.amazon.comppai.networking.piefrontservice.model2.GeoLocation;
import com.amazon.comppai.piedevices.model.DeviceLocation;

public class DeviceWrapper {

    public final DeviceLocation device;

    /**
     * Builds the DeviceLocation from the two arguments, then delegates to the other constructor.
     */
    public DeviceWrapper(GeoLocation location, String timeZone) {
        this(new DeviceLocation(location, timeZone));
    }

    public DeviceWrapper(DeviceLocation device) {
        this.device = device;
    }

}
