/*
 * Asks the remote device over Bluetooth to register using a registration token, then records that
 * registration has started. execute submits a task through the base-class executor. The task sends
 * the token as the REGISTER_OFT_DEVICE request, and the Future completes with null once that
 * request and the metric call return.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.registration.RegistrationToken;
import com.amazon.whisperjoin.provisioning.registration.operations.RegisterOftDeviceOperation;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * A {@link RegisterOftDeviceOperation} over BLE
 */
public class BluetoothRegisterOftDeviceOperation extends BluetoothOperation implements RegisterOftDeviceOperation {

    public BluetoothRegisterOftDeviceOperation(BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                               ApiRequestExecutor apiRequestExecutor,
                                               ExecutorService executorService,
                                               WhisperJoinSetupAttemptMetrics whisperJoinSetupAttemptMetrics) {

        super(bluetoothGattServiceHelper,
                apiRequestExecutor,
                executorService,
                "BluetoothRegisterOftDeviceOperation",
                whisperJoinSetupAttemptMetrics);
    }

    @Override
    public Future<Void> execute(final RegistrationToken registrationToken) {

        // The Void callable has nothing to produce, so returning null only signals completion.
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                registerOftDevice(registrationToken);

                return null;
            }
        });
    }

    private void registerOftDevice(RegistrationToken registrationToken) {

        // This request gives no expected reply type, so nothing is decoded here.
        mApiRequestExecutor.execute(
                registrationToken,
                OperationConstants.WhisperRemoteOperation.REGISTER_OFT_DEVICE);

        // Runs only after the request returns normally. If the request throws, the start is never
        // recorded and the exception propagates out of the task.
        mSetupAttemptMetrics.internalMetrics.registrationMetrics.onRegistrationStarted();
    }
}
