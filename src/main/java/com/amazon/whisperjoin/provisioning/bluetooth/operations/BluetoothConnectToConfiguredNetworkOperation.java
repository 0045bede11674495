/*
 * Asks the connected peripheral to join a Wi-Fi network it already has configured, by sending one
 * remote command over Bluetooth. The constructor hands the GATT helper, request executor, executor
 * service, a fixed operation name and the setup metrics to the shared base class. execute wraps
 * the request in a Callable, passes it to the inherited submit and returns that Future.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.wifi.operations.ConnectToConfiguredNetworkOperation;
import com.amazon.whisperjoin.wifi.WifiNetwork;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class BluetoothConnectToConfiguredNetworkOperation extends BluetoothOperation implements ConnectToConfiguredNetworkOperation {

    public BluetoothConnectToConfiguredNetworkOperation(final BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                                        final ApiRequestExecutor apiRequestExecutor,
                                                        final ExecutorService executorService,
                                                        final WhisperJoinSetupAttemptMetrics setupAttemptMetrics) {
        super(bluetoothGattServiceHelper, apiRequestExecutor, executorService, "BluetoothConnectToConfiguredNetworkOperation", setupAttemptMetrics);
    }

    @Override
    public Future<Void> execute(final WifiNetwork input) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The given network is sent as the input of CONNECT_TO_CONFIGURED_NETWORK. The
                // Future yields null because no output is read back.
                mApiRequestExecutor.execute(input, OperationConstants.WhisperRemoteOperation.CONNECT_TO_CONFIGURED_NETWORK);
                return null;
            }
        });
    }
}
