/*
 * Pairs a PieDeviceConfig with a Void-typed response callback, which carries no result value.
 */
package com.amazon.comppai.model.detection;

import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.settings.PieDeviceConfig;

public class SettingsChange {

    public final PieDeviceConfig settings;
    public final ResponseCallback<Void> response;

    public SettingsChange(PieDeviceConfig settings, ResponseCallback<Void> response) {
        this.settings = settings;
        this.response = response;
    }

}
