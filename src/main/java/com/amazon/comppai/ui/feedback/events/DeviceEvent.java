/*
 * Wraps a single PieDevice as an event payload; the final field is set once in the constructor.
 */
package com.amazon.comppai.ui.feedback.events;

import com.amazon.comppai.piedevices.model.PieDevice;

public class DeviceEvent {
    public final PieDevice device;

    public DeviceEvent(PieDevice device) {
        this.device = device;
    }
}
