/*
 * Turns a raw motion sensitivity from 0 to 100 into one of six preset levels and then into
 * localized names, descriptions and slider positions. getPresetForSensitivity is the hub: the name
 * and description lookups switch on its result, and getPresetIndex and getPresetValue translate
 * between presets and positions in presetValues. A resource flag read once at class load decides
 * whether the in-between presets 33 and 78 are reachable from raw values; without it, raw values
 * collapse to 0, 20, 66 or 100.
 */
package com.amazon.comppai.ui.settings.prefs;

import com.amazon.comppai.R;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Class for mapping motion sensitivity levels (0-100) to human-readable names and preset values
 */
public class MotionSensitivity {

    /**
     * Read once when the class initializes; later changes to the resource are not seen by this
     * class.
     */
    public static final boolean isSliderEnabled = ResourceUtils.getBoolean(R.bool.enable_motion_sensitivity_slider);
    private static final List<Integer> presetValues;

    static {
        // Order fixes the slider positions: index 0 is 0 and index 5 is 100, which getPresetIndex
        // and getPresetValue rely on.
        presetValues = new ArrayList<>(Arrays.asList(0, 20, 33, 66, 78, 100));
    }

    public static String getSensitivityName(int sensitivity) {
        String sensitivityName;
        // Raw values are reduced to a preset first, so e.g. 40 reads as medium-low with the slider
        // flag set and as low without it.
        int sensitivityPreset = getPresetForSensitivity(sensitivity);
        switch (sensitivityPreset) {
            case 0: // 0 - 10
                sensitivityName = ResourceUtils.getString(R.string.settings_disabled_sensitivity);
                break;
            case 20: // 11 - 25
                sensitivityName = ResourceUtils.getString(R.string.settings_low_sensitivity);
                break;
            case 33: // 26 - 50
                sensitivityName = ResourceUtils.getString(R.string.settings_medium_low_sensitivity);
                break;
            case 66: // 51 - 70
                sensitivityName = ResourceUtils.getString(R.string.settings_medium_sensitivity);
                break;
            case 78: // 71 - 85
                sensitivityName = ResourceUtils.getString(R.string.settings_medium_high_sensitivity);
                break;
            case 100: // 86 - 100
                sensitivityName = ResourceUtils.getString(R.string.settings_high_sensitivity);
                break;
            default:
                LogUtils.logError("MotionSensitivity",
                                  String.format(Locale.US, "No name defined for sensitivity %d, what happened?", sensitivity));
                sensitivityName = ResourceUtils.getString(R.string.settings_high_sensitivity);
                break;
        }
        return sensitivityName;
    }

    public static String getSensitivityDescription(int sensitivity, boolean isCosmos) {
        String sensitivityDescription;
        int sensitivityPreset = getPresetForSensitivity(sensitivity);
        switch (sensitivityPreset) {
            case 0: // 0 - 10
                // Only the lowest preset has a separate isCosmos text; every other level uses one
                // description.
                if (isCosmos) {
                    sensitivityDescription = ResourceUtils
                            .getString(R.string.settings_disabled_sensitivity_cosmos_description);
                } else {
                    sensitivityDescription = ResourceUtils
                            .getString(R.string.settings_disabled_sensitivity_description);
                }
                break;
            case 20: // 11 - 25
                sensitivityDescription = ResourceUtils
                        .getString(R.string.settings_low_sensitivity_description);
                break;
            case 33: // 26 - 50
                sensitivityDescription = ResourceUtils
                        .getString(R.string.settings_medium_low_sensitivity_description);
                break;
            case 66: // 51 - 70
                sensitivityDescription = ResourceUtils
                        .getString(R.string.settings_medium_sensitivity_description);
                break;
            case 78: // 71 - 85
                sensitivityDescription = ResourceUtils
                        .getString(R.string.settings_medium_high_sensitivity_description);
                break;
            case 100: // 86 - 100
                sensitivityDescription = ResourceUtils
                        .getString(R.string.settings_high_sensitivity_description);
                break;
            default:
                LogUtils.logError("MotionSensitivity",
                                  String.format(Locale.US,
                                                "No description defined for sensitivity %d, what happened?",
                                                sensitivity));
                sensitivityDescription = ResourceUtils
                        .getString(R.string.settings_high_sensitivity_description);
                break;
        }
        return sensitivityDescription;
    }

    /**
     * Maps an overall sensitivity (0-100) to its preset value.
     * @param overallSensitivity the overall sensitivity
     * @return the matching preset value
     */
    public static int getPresetForSensitivity(int overallSensitivity) {
        int sensitivity;
        // Ranges are contiguous and inclusive, from 0-10 up to 86-100; anything below 0 or above
        // 100 falls to the last branch.
        if (overallSensitivity >= 0 && overallSensitivity <= 10) {
            sensitivity = 0;
        } else if (overallSensitivity >= 11 && overallSensitivity <= 25) {
            sensitivity = 20;
        } else if (overallSensitivity >= 26 && overallSensitivity <= 50) {
            // Example: 40 returns 33 when the slider is enabled and 20 when it is not.
            sensitivity = isSliderEnabled ? 33 : 20;
        } else if (overallSensitivity >= 51 && overallSensitivity <= 70) {
            sensitivity = 66;
        } else if (overallSensitivity >= 71 && overallSensitivity <= 85) {
            // Example: 80 returns 78 with the slider enabled, otherwise 66.
            sensitivity = isSliderEnabled ? 78 : 66;
        } else if (overallSensitivity >= 86 && overallSensitivity <= 100) {
            sensitivity = 100;
        } else {
            // Out-of-range input such as -5 or 150 is treated as high sensitivity and logged as a
            // warning.
            sensitivity = 100;
            LogUtils.logWarn("MotionSensitivity", String
                    .format(Locale.US, "Sensitivity %d not within defined range, using default %d",
                            overallSensitivity, sensitivity));
        }

        // Logged on every call, including each name and description lookup.
        LogUtils.logInfo("MotionSensitivity", String.format(Locale.US, "Using preset: %d. For sensitivity: %d.", sensitivity, overallSensitivity));
        return sensitivity;
    }

    public static int getPresetIndex(int sensitivity) {
        // Matches by value, so only exact preset numbers are found; e.g. 66 gives 3, while a raw
        // 40 gives -1 and is replaced.
        int index = presetValues.indexOf(sensitivity);

        if (index < 0) {
            LogUtils.logError("MotionSensitivity", String.format(Locale.US,
                                                                 "Sensitivity value not recognized: %d, returning default index.",
                                                                 sensitivity));
            // Index 5 is where 100 sits in presetValues, so unrecognized values land on the high
            // preset.
            index = 5;
        }
        return index;
    }

    public static int getPresetValue(int index) {
        // Negative or too-large indexes yield 100, matching the fallback in getPresetIndex.
        if (index < 0 || index >= presetValues.size()) {
            LogUtils.logError("MotionSensitivity", String
                    .format(Locale.US, "Index is out of range: %d. Returning default motion sensitivity.",
                            index));
            return 100; //If invalid index, return the value of High Motion Sensitivity.
        }
        return presetValues.get(index);
    }

    public static int getPresetCount() {
        // Six for the list built in the static block; nothing in this class adds or removes
        // entries.
        return presetValues.size();
    }
}
