/*
 * Sends a preauthorized link code to the remote device over Bluetooth to start registration
 * through code-based linking, then records that registration has started. The work runs as one
 * task on the base-class executor. The returned Future completes with null after both steps
 * finish.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.registration.PreauthorizedLinkCode;
import com.amazon.whisperjoin.provisioning.registration.operations.RegisterWithCodeBasedLinkingOperation;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * A {@link RegisterWithCodeBasedLinkingOperation} over BLE
 */
public class BluetoothRegisterWithCodeBasedLinkingOperation extends BluetoothOperation implements RegisterWithCodeBasedLinkingOperation {

    public BluetoothRegisterWithCodeBasedLinkingOperation(BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                                          ApiRequestExecutor apiRequestExecutor,
                                                          ExecutorService executorService,
                                                          WhisperJoinSetupAttemptMetrics whisperJoinSetupAttemptMetrics) {
        // Supplies a fixed operation name so the base class's metric event identifies this
        // operation and the device.
        super(bluetoothGattServiceHelper,
                apiRequestExecutor,
                executorService,
                "BluetoothRegisterWithCodeBasedLinkingOperation",
                whisperJoinSetupAttemptMetrics);
    }

    @Override
    public Future<Void> execute(final PreauthorizedLinkCode code) {

        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The code object is sent as the input of the REGISTER_WITH_CODE_BASED_LINKING
                // request, and no reply is decoded.
                mApiRequestExecutor.execute(code, OperationConstants.WhisperRemoteOperation.REGISTER_WITH_CODE_BASED_LINKING);
                // Reached only if the request returns without throwing, so a failed send never
                // records a registration start.
                mSetupAttemptMetrics.internalMetrics.registrationMetrics.onRegistrationStarted();
                return null;
            }
        });

    }
}
