/*
 * Asks the connected peripheral to remove its configured Wi-Fi networks with a single remote
 * command sent over Bluetooth. The constructor forwards its collaborators and a fixed operation
 * name to the base class. execute wraps the request in a Callable, gives it to the inherited
 * submit and returns the resulting Future.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.wifi.operations.DeleteAllConfiguredNetworksOperation;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class BluetoothDeleteAllConfiguredNetworksOperation extends BluetoothOperation implements DeleteAllConfiguredNetworksOperation {

    public BluetoothDeleteAllConfiguredNetworksOperation(final BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                                         final ApiRequestExecutor apiRequestExecutor,
                                                         final ExecutorService executorService,
                                                         final WhisperJoinSetupAttemptMetrics setupAttemptMetrics) {
        super(bluetoothGattServiceHelper, apiRequestExecutor, executorService, "BluetoothDeleteAllConfiguredNetworksOperation", setupAttemptMetrics);
    }

    @Override
    public Future<Void> execute(Void input) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Sends DELETE_CONFIGURED_NETWORK with no network input, unlike the single-network
                // delete, which passes one. The Future completes with null because nothing is read
                // back.
                mApiRequestExecutor.execute(OperationConstants.WhisperRemoteOperation.DELETE_CONFIGURED_NETWORK);
                return null;
            }
        });
    }
}
