/*
 * Bundles a device, an int type, two optional flags and a response callback into one object whose
 * fields are all final.
 */
package com.amazon.comppai.model.detection;

import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.piedevices.model.PieDevice;

public class DeviceUpdate {

    public final PieDevice device;
    public final int type;
    /**
     * Boxed Boolean, unlike the int type, so null can be passed for either flag.
     */
    public final Boolean enabled;
    public final Boolean notifications;
    public final com.amazon.comppai.networking.ResponseCallback<Void> response;

    public DeviceUpdate(PieDevice device, int type, Boolean enabled,
            Boolean notifications, ResponseCallback<Void> response) {
        this.device = device;
        this.type = type;
        this.enabled = enabled;
        this.notifications = notifications;
        this.response = response;
    }

}
