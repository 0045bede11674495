/*
 * Holds the at-home and geofence state shown on a camera's settings screen. Device-backed getters
 * read the privacy-mode-in-geofence flag and whether the device has a location, while isAtHome and
 * isUpdating are local state set by the screen. The toggle listener records analytics when the
 * switch differs from the device flag. It posts an EnabledDevice event on every callback and does
 * not change the device itself.
 */
package com.amazon.comppai.ui.settings.camera;

import android.databinding.ObservableBoolean;
import android.widget.CompoundButton;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.model.device.EnabledDevice;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.ui.settings.prefs.HomeAwayStatus;

import java.util.ArrayList;
import java.util.List;

public class GeofenceViewModel extends DeviceSettingsViewModel {
    public ObservableBoolean geofenceRequestInFlight = new ObservableBoolean(false);
    public boolean isAtHome = false;
    public ObservableBoolean isUpdating = new ObservableBoolean(false);
    public List<HomeAwayStatus> zones = new ArrayList<>();

    public GeofenceViewModel(PieDevice piedevice) {
        super();
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        setDevice(piedevice);
    }

    public CompoundButton.OnCheckedChangeListener geofenceToggleListener =
        new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Analytics fire only on a real change, but the event below is posted even when
                // the switch matches the device flag.
                if (getDevice().isPrivacyModeInGeofenceEnabled() != isChecked) {
                    String location = isChecked ?
                        "CameraGeofenceToggledOn" :
                        "CameraGeofenceToggledOff";
                    analytics.recordAndLogInfo(
                        "CameraSettingsWhenAtHomeScreen", location);
                }
                eventBus.post(new EnabledDevice(isChecked, getDevice().getIdentifier()));
            }
        };

    @Override
    public void setDevice(PieDevice piedevice) {
        super.setDevice(piedevice);
        notifyPropertyChanged(6);
        notifyPropertyChanged(8);
        notifyPropertyChanged(7);
    }

    public boolean isGeofenceOn() {
        return getDevice().isPrivacyModeInGeofenceEnabled();
    }

    public boolean isAtHomeEnabled() {
        return isCameraAtHome();
    }

    public boolean isCameraAtHome() {
        return getDevice().hasLocation();
    }

    public boolean isBusy() {
        // Busy while an update runs or while geofence privacy mode is on; for example, isUpdating
        // false with the flag on still gives true.
        return isUpdating.get() || isGeofenceOn();
    }

    public boolean hasZones() {
        return !zones.isEmpty();
    }

    /**
     * The home/away toggle banner shows once the app holds the location permission (setAtHome).
     */
    public boolean isToggleVisible() {
        return isAtHome;
    }

    public void setAtHome(boolean atHome) {
        // Set through this method rather than the public field so that bound views are notified.
        this.isAtHome = atHome;
        notifyPropertyChanged(40);
        notifyPropertyChanged(86);
    }
}
