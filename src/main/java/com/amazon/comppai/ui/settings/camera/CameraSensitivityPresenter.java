/*
 * Holds the motion-sensitivity level a user is editing for one device and exposes it to a settings
 * screen as a radio selection, a slider position and label texts. Two ints carry the state:
 * savedSensitivity mirrors the level stored on the device, and sensitivity is the pending edit
 * that the radio and seek-bar listeners write. saveSensitivity sends the pending level through the
 * front-service client only when it differs from the saved one. On success the pending level
 * becomes the saved one and a metric is recorded; on failure the saved level is restored and a
 * property change is raised so bound views re-read it.
 */
package com.amazon.comppai.ui.settings.camera;

import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.settings.PieDeviceConfig;
import com.amazon.comppai.ui.settings.prefs.MotionSensitivity;
import com.amazon.comppai.utils.ResourceUtils;

/**
 * ViewModel for Camera Sensitivity screen.
 */
public class CameraSensitivityPresenter extends DeviceSettingsViewModel {

    /**
     * Set by the app component's inject call in the constructor rather than here, so it is ready
     * before saveSensitivity can run.
     */
    PieFsClient pieFrontService;
    CameraSettingsMetrics deviceSettings;

    // Dynamic state
    private int savedSensitivity;
    /**
     * Pending level written by the listeners; it differs from savedSensitivity only until a save
     * succeeds or fails.
     */
    private int sensitivity;

    /**
     * Initialize.
     *
     * @param device The Pie device to modify.
     */
    public CameraSensitivityPresenter(PieDevice device) {
        // Injection runs before setDevice so the client, metrics and analytics fields exist before
        // any listener or save uses them.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        setDevice(device);
        // setDevice has just loaded savedSensitivity from the device, so the edit starts equal to
        // the stored level and saveSensitivity sends nothing until the user changes it.
        sensitivity = savedSensitivity; // Copy the stored value
    }

    @Override
    public void setDevice(PieDevice device) {
        // Only the saved level is refreshed; the pending edit in sensitivity is left alone, so a
        // later save compares it against the new device's value.
        savedSensitivity = device.getMotionSensitivity();
        super.setDevice(device);
    }

    /**
     * Maps the preset the current level snaps to onto a radio id: preset 0 gives disabled, 20 or
     * 33 low, 66 or 78 medium, and any other preset high.
     */
    public int getSelectedRadioId() {
        // Map the sensitivity preset onto its radio button
        switch (MotionSensitivity.getPresetForSensitivity(sensitivity)) {
            case 0:
                return R.id.radio_disabled;
            case 20:
            case 33:
                return R.id.radio_low;
            case 66:
            case 78:
                return R.id.radio_medium;
            default:
                return R.id.radio_high;
        }
    }

    public String getSensitivityLabel() {
        boolean isLive = getDevice().isAddedInCosmosApp();
        // The level passed is fixed at 0, so the text depends only on the device's
        // isAddedInCosmosApp flag.
        return MotionSensitivity.getSensitivityDescription(0, isLive);
    }

    public boolean isSensitivityGroupVisible() {
        return MotionSensitivity.isSliderEnabled;
    }

    public void saveSensitivity() {
        // Skips the network call when nothing changed, so after a successful save a repeated call
        // sends nothing.
        if (savedSensitivity != sensitivity) {
            PieDeviceConfig config = new PieDeviceConfig(getDevice());
            config.setMotionSensitivity(sensitivity);
            pieFrontService.updateDeviceSettings(config, new ResponseCallback<Void>() {

                @Override
                public void onSuccess(Void dummy) {
                    // Reads sensitivity when the callback runs, so the saved level becomes
                    // whatever is pending at that moment.
                    savedSensitivity = sensitivity;
                    deviceSettings.recordMotionSensitivity(sensitivity);
                }

                @Override
                public void onFailure(Exception error) {
                    // Rolls the edit back to the stored level, then signals a property change so
                    // bound views show the restored value.
                    sensitivity = savedSensitivity;
                    notifyPropertyChanged(10);
                }
            });
        }
    }

    public int getMaxSensitivity() {
        // Presets are indexed from 0, so N presets give a slider range ending at N-1; for example
        // 4 presets give a maximum of 3.
        return MotionSensitivity.getPresetCount() - 1;
    }

    public int getProgress() {
        // Converts the level back to its preset index for the slider, the counterpart of
        // getPresetValue in the seek-bar listener.
        return MotionSensitivity.getPresetIndex(sensitivity);
    }

    public String getSensitivityLabelTitle() {
        String display = MotionSensitivity.getSensitivityName(sensitivity);
        // Level 0 keeps its bare name; any other level's name is wrapped in the sensitivity suffix
        // format string.
        if (sensitivity != 0) {
            display = ResourceUtils.getFormattedString(R.string.settings_sensitivity_suffix, display);
        }
        return display;
    }

    public String getSensitivityLabelDescription() {
        boolean isLive = getDevice().isAddedInCosmosApp();
        return MotionSensitivity.getSensitivityDescription(sensitivity, isLive);
    }

    /**
     * The disabled level's description, shown beside the disabled radio button.
     */
    public String getDisabledDescription() {
        return MotionSensitivity.getSensitivityDescription(0, getDevice().isAddedInCosmosApp());
    }

    /**
     * The radio button of the current level, as the radio listener below maps them.
     */
    public int getCheckedRadioId() {
        // Matches exact levels only: 0, 20 and 66 are the values the radio listener writes, and
        // any other level, slider presets included, falls to high.
        switch (sensitivity) {
            case 0:
                return R.id.radio_disabled;
            case 20:
                return R.id.radio_low;
            case 66:
                return R.id.radio_medium;
            default:
                return R.id.radio_high;
        }
    }

    public final RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Acts only when a real button is selected by a press; a cleared group (-1) and checks
            // set from code, such as a binding restoring the selection, change nothing and log
            // nothing.
            if (checkedId != -1 && radioGroup.findViewById(checkedId).isPressed()) {
                switch (checkedId) {
                    case R.id.radio_disabled:
                        sensitivity = 0;
                        break;
                    case R.id.radio_low:
                        sensitivity = 20;
                        break;
                    case R.id.radio_medium:
                        sensitivity = 66;
                        break;
                    default:
                        // Any id other than the three named buttons selects the top level, 100.
                        sensitivity = 100;
                        break;
                }

                analytics.recordEvent("CameraSettingsSensitivityScreen", "CameraSensitivityLevelSelected");
            }
        }
    };

    public final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // do nothing
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // do nothing
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs on every progress change, including ones set from code, so the level always
            // follows the slider; notifyChange then refreshes all bound properties.
            sensitivity = MotionSensitivity.getPresetValue(progress);
            notifyChange();

            // Only user drags are logged, so slider updates made by bindings are not counted.
            if (fromUser) {
                analytics.recordEvent("CameraSettingsSensitivityScreen", "CameraSensitivityLevelSelected");
            }

        }
    };

}
