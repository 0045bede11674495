/*
 * Tells the peripheral to stop provisioning by sending a STOP_PROVISIONING remote operation
 * through the shared request executor. The call is wrapped in a callable for the inherited submit.
 * It takes no input, and the Future yields null once the call returns, or carries whatever the
 * executor throws.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.wifi.operations.StopProvisioningOperation;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Bluetooth implementation of the Stop Provisioning Operation.
 */
public class BluetoothStopProvisioningOperation extends BluetoothOperation implements StopProvisioningOperation {
    /**
     * Fixes the base-class tag to this operation's name. Every other dependency is handed through
     * unchanged.
     */
    public BluetoothStopProvisioningOperation(BluetoothGattServiceHelper bluetoothGattServiceHelper,
            ApiRequestExecutor apiRequestExecutor,
            ExecutorService operationExecutorService,
            final WhisperJoinSetupAttemptMetrics wlsSetupAttemptMetrics) {
        super(bluetoothGattServiceHelper,
                apiRequestExecutor,
                operationExecutorService,
                "BluetoothStopProvisioningOperation",
                wlsSetupAttemptMetrics);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Future<Void> execute(Void ignored) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Sent with no payload, and any result of the call is ignored. Only an exception
                // changes the outcome seen through the Future.
                mApiRequestExecutor.execute(OperationConstants.WhisperRemoteOperation.STOP_PROVISIONING);

                return null;
            }
        });
    }
}
