/*
 * Pairs AlexaSettings with a callback typed for AlexaSettings, unlike the sibling settings classes
 * whose callbacks are typed Void.
 */
package com.amazon.comppai.model.detection;

import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.ui.settings.prefs.AlexaSettings;

public class SettingsRequest {

    public final AlexaSettings settings;
    public final ResponseCallback<AlexaSettings> response;

    public SettingsRequest(AlexaSettings settings, ResponseCallback<AlexaSettings> response) {
        this.settings = settings;
        this.response = response;
    }

}
