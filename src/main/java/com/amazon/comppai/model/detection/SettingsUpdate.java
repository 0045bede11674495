/*
 * Pairs PieDeviceSettings with a Void-typed response callback, both public final fields set at
 * construction.
 */
package com.amazon.comppai.model.detection;

import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.settings.PieDeviceSettings;

public class SettingsUpdate {

    public final PieDeviceSettings settings;
    public final ResponseCallback<Void> response;

    public SettingsUpdate(PieDeviceSettings settings, ResponseCallback<Void> response) {
        this.settings = settings;
        this.response = response;
    }

}
