/*
 * Asks the connected peripheral to forget one configured Wi-Fi network by sending a single remote
 * command over Bluetooth. The constructor forwards the GATT helper, request executor, executor
 * service, a fixed operation name and the setup metrics to the base class. execute captures the
 * network in a Callable, hands it to the inherited submit and returns that Future.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.wifi.operations.DeleteConfiguredNetworkOperation;
import com.amazon.whisperjoin.wifi.WifiNetwork;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class BluetoothDeleteConfiguredNetworkOperation extends BluetoothOperation implements DeleteConfiguredNetworkOperation {

    public BluetoothDeleteConfiguredNetworkOperation(final BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                                     final ApiRequestExecutor apiRequestExecutor,
                                                     final ExecutorService executorService,
                                                     final WhisperJoinSetupAttemptMetrics setupAttemptMetrics) {
        super(bluetoothGattServiceHelper, apiRequestExecutor, executorService, "BluetoothDeleteConfiguredNetworkOperation", setupAttemptMetrics);
    }

    @Override
    public Future<Void> execute(final WifiNetwork input) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The captured network is the request input for DELETE_CONFIGURED_NETWORK. The
                // Future yields null because the call reads no output.
                mApiRequestExecutor.execute(input, OperationConstants.WhisperRemoteOperation.DELETE_CONFIGURED_NETWORK);
                return null;
            }
        });
    }
}
