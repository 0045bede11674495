/*
 * Pairs a device identifier with a TimeZoneEntry setting, both public final fields set at
 * construction.
 */
package com.amazon.comppai.model.detection;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.settings.schedule.model.TimeZoneEntry;

public class DeviceSetting {

    public final DeviceIdentifier device;
    public final TimeZoneEntry setting;

    public DeviceSetting(DeviceIdentifier device, TimeZoneEntry setting) {
        this.device = device;
        this.setting = setting;
    }

}
