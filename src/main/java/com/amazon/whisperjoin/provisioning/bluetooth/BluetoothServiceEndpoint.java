package com.amazon.whisperjoin.provisioning.bluetooth;

import com.amazon.whisperjoin.provisioning.ServiceClient;
import com.amazon.whisperjoin.provisioning.ServiceEndpoint;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;

import java.util.concurrent.Executors;

/**
 * Bundles a GATT service helper, which may be plain or encrypted, with its ApiRequestExecutor and
 * setup metrics. It hands these to each ServiceClient it creates and also exposes them through
 * getters.
 */
public class BluetoothServiceEndpoint implements ServiceEndpoint {
    private final BluetoothGattServiceHelper mBluetoothGattServiceHelper;
    private final ApiRequestExecutor mApiRequestExecutor;
    private final WhisperJoinSetupAttemptMetrics mSetupAttemptMetrics;

    public BluetoothServiceEndpoint(
            BluetoothGattServiceHelper bluetoothGattServiceHelper,
            ApiRequestExecutor apiRequestExecutor,
            WhisperJoinSetupAttemptMetrics setupAttemptMetrics) {
        mBluetoothGattServiceHelper = bluetoothGattServiceHelper;
        mApiRequestExecutor = apiRequestExecutor;
        mSetupAttemptMetrics = setupAttemptMetrics;
    }

    @Override
    public ServiceClient createClient() {
        // Each call creates a new single-thread executor, so the operations of one client run one
        // at a time on that client's thread. Separate clients do not queue behind each other, but
        // they do share the same helper and request executor.
        return new BluetoothServiceClient(mBluetoothGattServiceHelper, mApiRequestExecutor,
                Executors.newSingleThreadExecutor(), mSetupAttemptMetrics);
    }

    public ApiRequestExecutor getApiRequestExecutor() {
        return mApiRequestExecutor;
    }

    public BluetoothGattServiceHelper getBluetoothGattServiceHelper() {
        return mBluetoothGattServiceHelper;
    }

}
