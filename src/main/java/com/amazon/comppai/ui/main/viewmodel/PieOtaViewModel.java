/*
 * Observable view model for OTA progress screens, built over a TimedDevice. Every getter reads the
 * device's current state or progress from otaState.info at call time. setOtaState replaces the
 * whole state and calls notifyChange, so all bound properties refresh together.
 */
package com.amazon.comppai.ui.main.viewmodel;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.amazon.comppai.R;
import com.amazon.comppai.events.TimedDevice;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.utils.LogUtils;

/**
 * View Model for all OTA progress and error views.
 */

public class PieOtaViewModel extends android.databinding.BaseObservable {

    private TimedDevice otaState;

    public PieOtaViewModel(TimedDevice otaState) {
        this.otaState = otaState;
    }

    public void setOtaState(TimedDevice otaState) {
        this.otaState = otaState;
        notifyChange();
    }

    @SuppressLint("SwitchIntDef")
    public int getTitleResId() {
        // States 1 and 2 share the updating strings and state 3 uses the rebooting strings. Any
        // other state logs an error and returns 0, which is not a string resource.
        switch (getDeviceState()) {
            case 1:
            case 2:
                return R.string.pie_ota_title_updating;
            case 3:
                return R.string.pie_ota_title_rebooting;
            default:
                LogUtils.logError("PieOTAViewModel", "invalid device state for displaying title");
                return 0;
        }
    }

    @SuppressLint("SwitchIntDef")
    public int getDescriptionResId() {
        switch (getDeviceState()) {
            case 1:
            case 2:
                return R.string.pie_ota_description_updating;
            case 3:
                return R.string.pie_ota_description_rebooting;
            default:
                LogUtils.logError("PieOTAViewModel", "invalid device state for displaying description");
                return 0;
        }
    }

    public int getProgress() {
        return otaState.info.getUpdateProgress();
    }

    @SuppressLint("SwitchIntDef")
    public boolean isOtaInProgress() {
        switch (getDeviceState()) {
            case 1:
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    public boolean isRebootingOrFailed() {
        // True for states 2 and 3, the states that share the non-progress paths above. The state
        // is read twice, once for each comparison.
        return getDeviceState() == 3 || getDeviceState() == 2;
    }

    public boolean isCriticalFailure() {
        // A failure counts as critical only in state 2 and only once the backoff interval has
        // passed since lastAttemptTime. For example, lastAttemptTime 1000 with an interval of 5000
        // becomes true at uptime 6000. A debug line is logged on every call that returns true.
        boolean isFailure = getDeviceState() == 2 && SystemClock.uptimeMillis() >= otaState.lastAttemptTime + PieDeviceSyncManager.backoffSyncIntervalMs;
        if (isFailure) {
            LogUtils.logDebug("PieOTAViewModel", "Showing critical OTA failure screen");
        }
        return isFailure;
    }

    private int getDeviceState() {
        return otaState.info.getCurrentState();
    }
}
