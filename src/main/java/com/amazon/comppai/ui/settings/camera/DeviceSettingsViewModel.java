/*
 * Base of the camera settings view models: an observable holder for one camera, plus the analytics
 * and eventBus fields that the members injectors in this package assign.
 */
package com.amazon.comppai.ui.settings.camera;

import android.databinding.BaseObservable;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.piedevices.model.DeviceLocation;
import com.amazon.comppai.piedevices.model.PieDevice;

import org.greenrobot.eventbus.EventBus;

public abstract class DeviceSettingsViewModel extends BaseObservable {

    MetricsRecorder analytics;

    EventBus eventBus;

    private PieDevice piedevice;

    public PieDevice getDevice() {
        return piedevice;
    }

    public void setDevice(PieDevice piedevice) {
        this.piedevice = piedevice;
        // notifyChange makes bindings re-read every property for the new device.
        notifyChange();
    }

    public DeviceLocation getDeviceSettings() {
        // Requires setDevice to have been called with a non-null device.
        return piedevice.getDeviceLocation();
    }
}
