package com.amazon.whisperjoin.provisioning.bluetooth.request.pojos;

import java.util.UUID;

/**
 * The GATT characteristics used to model a call to a remote device which can fail or give data
 * back.
 */
public class ApiRequestConfig {
    public final UUID inputCharacteristic;
    public final UUID outputDataCharacteristic;
    public final UUID outputStatusCharacteristic;
    public final long mTimeoutMillis;

    /**
     * The constructor takes status before data, unlike the field order, so callers must pass
     * outputStatusCharacteristic second.
     */
    public ApiRequestConfig(
        UUID inputCharacteristic,
        UUID outputStatusCharacteristic,
        UUID outputDataCharacteristic,
        long timeoutMillis
    ) {
        this.inputCharacteristic = inputCharacteristic;
        this.outputStatusCharacteristic = outputStatusCharacteristic;
        this.outputDataCharacteristic = outputDataCharacteristic;
        // Timeout is stored as given with no range check; zero or negative values are not rejected
        // here.
        mTimeoutMillis = timeoutMillis;
    }
}
