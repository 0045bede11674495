/*
 * Tracks a device together with its state and timing values.
 */
package com.amazon.comppai.events;

import android.os.SystemClock;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDeviceState;

public class TimedDevice {

    public final DeviceIdentifier device;
    public PieDeviceState info;
    public long createdAt;
    /**
     * Starts at -1, a value uptimeMillis never returns.
     */
    public long lastAttemptTime = -1L;

    public TimedDevice(DeviceIdentifier device) {
        this.device = device;
        // uptimeMillis counts milliseconds since boot, excluding deep sleep, so compare it only
        // with other uptimeMillis readings.
        this.createdAt = SystemClock.uptimeMillis();
    }

}
