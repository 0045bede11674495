/*
 * Holds the night-vision choice for one camera while its settings screen is open, and sends it to
 * the service only when it differs from the last saved value. setDevice seeds both the pending
 * choice and the saved baseline from the device. The radio listener changes only the pending
 * choice, and saveNightVision pushes it as a copied device config with the infrared flag set. The
 * callback then either moves the baseline up to the pending value or puts the pending value back
 * and raises a property change.
 */
package com.amazon.comppai.ui.settings.camera;

import android.widget.RadioGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.settings.PieDeviceConfig;

public class NightVisionSettingsViewModel extends DeviceSettingsViewModel {

    PieFsClient pieFrontService;

    /**
     * nightVisionAuto is the user's pending pick; savedNightVisionAuto is the value last accepted
     * by the service.
     */
    private boolean nightVisionAuto;
    private boolean savedNightVisionAuto;

    public NightVisionSettingsViewModel(PieDevice device) {
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        setDevice(device);
    }

    @Override
    public void setDevice(PieDevice device) {
        // Both start from the device's flag, so saveNightVision sends nothing until the user picks
        // the other radio.
        savedNightVisionAuto = device.isNightVisionLightsEnabled();
        nightVisionAuto = savedNightVisionAuto;
        super.setDevice(device);
    }

    public final RadioGroup.OnCheckedChangeListener nightVisionChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A checkedId of -1 means the group's check was cleared, so there is no button to look
            // up.
            if (checkedId == -1) {
                return;
            }

            // Only a button in its pressed state counts, so checks made from code, such as the
            // initial binding, leave the pending choice and analytics untouched.
            if ((group.findViewById(checkedId)).isPressed()) {
                nightVisionAuto = (checkedId == R.id.night_vision_radio_default);

                analytics.recordEvent("CameraSettingsScreen", nightVisionAuto ? "NightVisionToggledAuto" : "NightVisionToggledAlwaysOff");
            }
        }

    };

    public int getNightVisionRadioId() {
        return getDevice().isNightVisionLightsEnabled() ? R.id.night_vision_radio_default
                                                        : R.id.night_vision_radio_off;
    }

    public void saveNightVision() {
        // Example: saved is true and the user picks the off radio, so a config with infrared off
        // is sent. Picking default again before saving makes the two values equal, and nothing is
        // sent.
        if (savedNightVisionAuto != nightVisionAuto) {

            PieDeviceConfig newConfig = new PieDeviceConfig(getDevice());

            newConfig.setInfraredModeOn(nightVisionAuto);

            pieFrontService.updateDeviceSettings(newConfig, new ResponseCallback<Void>() {
                @Override
                public void onSuccess(Void response) {
                    savedNightVisionAuto = nightVisionAuto;
                }

                @Override
                public void onFailure(Exception error) {
                    nightVisionAuto = savedNightVisionAuto;
                    notifyPropertyChanged(10);
                }
            });

        }
    }
}
