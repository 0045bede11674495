/*
 * Wraps an OtaUpdateInfo in a public, non-final field.
 */
package com.amazon.comppai.events;

import com.amazon.comppai.ui.ota.model.OtaUpdateInfo;

public class OtaHolder {

    public OtaUpdateInfo otaState;

    public OtaHolder(OtaUpdateInfo otaState) {
        this.otaState = otaState;
    }

}
