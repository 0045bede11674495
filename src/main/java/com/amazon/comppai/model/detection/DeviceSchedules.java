/*
 * Pairs a device identifier with a list of schedules; the final field fixes which list is held,
 * not what that list contains.
 */
package com.amazon.comppai.model.detection;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.settings.schedule.model.Schedule;

import java.util.List;

public class DeviceSchedules {

    public final DeviceIdentifier device;
    public final List<Schedule> schedules;

    public DeviceSchedules(DeviceIdentifier device, List<Schedule> schedules) {
        this.device = device;
        this.schedules = schedules;
    }

}
