/*
 * Asks the remote device over Bluetooth to start a Wi-Fi network scan by sending a
 * SCAN_FOR_WIFI_NETWORKS request with no input. The request runs as one task on the base-class
 * executor. The Future carries no scan results and completes with null once the request returns.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.wifi.operations.ScanForWifiNetworksOperation;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * A {@link ScanForWifiNetworksOperation} over BLE
 *
 */
public class BluetoothScanForWifiNetworksOperation extends BluetoothOperation implements ScanForWifiNetworksOperation {

    public BluetoothScanForWifiNetworksOperation(BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                                 ApiRequestExecutor apiRequestExecutor,
                                                 ExecutorService executorService,
                                                 WhisperJoinSetupAttemptMetrics whisperJoinSetupAttemptMetrics)
    {
        super(bluetoothGattServiceHelper,
              apiRequestExecutor,
              executorService,
              "BluetoothScanForWifiNetworksOperation",
              whisperJoinSetupAttemptMetrics);
    }

    @Override
    public Future<Void> execute(final Void params) {

        // The params argument is ignored, because the request carries only the operation
        // identifier.
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // This execute overload takes only the operation, with neither input nor reply
                // type, so nothing is sent beyond the identifier and nothing is decoded.
                mApiRequestExecutor.execute(OperationConstants.WhisperRemoteOperation.SCAN_FOR_WIFI_NETWORKS);

                return null;
            }
        });
    }
}
