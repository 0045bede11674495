/*
 * Sends a Wi-Fi configuration to the remote device over Bluetooth as a SAVE_NETWORK request and
 * records the save in the setup metrics. The whole sequence runs as one task on the base-class
 * executor. The Future completes with null once all three steps finish.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.wifi.operations.SaveNetworkOperation;
import com.amazon.whisperjoin.wifi.WifiConfiguration;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * A {@link SaveNetworkOperation} over BLE
 * */
public class BluetoothSaveNetworkOperation extends BluetoothOperation implements SaveNetworkOperation {

    public BluetoothSaveNetworkOperation(BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                         ApiRequestExecutor apiRequestExecutor,
                                         ExecutorService executorService,
                                         WhisperJoinSetupAttemptMetrics whisperJoinSetupAttemptMetrics) {

        super(bluetoothGattServiceHelper,
                apiRequestExecutor,
                executorService,
                "BluetoothSaveNetworkOperation",
                whisperJoinSetupAttemptMetrics);
    }

    @Override
    public Future<Void> execute(final WifiConfiguration wifiConfiguration) {

        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The key management type is added to this instance's shared metric event before
                // the request is sent. It therefore stays on the event even if the request then
                // throws.
                mMetricEvent.addString("KeyManagement", wifiConfiguration.getKeyMgmt().toString());

                mApiRequestExecutor.execute(
                        wifiConfiguration,
                        OperationConstants.WhisperRemoteOperation.SAVE_NETWORK);

                // Reached only after the request returns normally. The full configuration, not
                // just its key management, is passed to the setup metrics.
                mSetupAttemptMetrics.internalMetrics.wifiSetupMetrics.onNetworkSaved(wifiConfiguration);

                return null;
            }
        });

    }
}
