/*
 * Sends a realm string to the remote device over Bluetooth as a SAVE_REALM request, run as one
 * task on the base-class executor. Its Future completes with null once the request returns. No
 * setup metrics are recorded, matching the country-code operation.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.dash.operations.SaveRealmOperation;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * A {@link SaveRealmOperation} over BLE
 */
public class BluetoothSaveRealmOperation extends BluetoothOperation implements SaveRealmOperation {

    public BluetoothSaveRealmOperation(BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                       ApiRequestExecutor apiRequestExecutor,
                                       ExecutorService executorService,
                                       WhisperJoinSetupAttemptMetrics whisperJoinSetupAttemptMetrics) {

        super(bluetoothGattServiceHelper,
                apiRequestExecutor,
                executorService,
                "BluetoothSaveRealmOperation",
                whisperJoinSetupAttemptMetrics);
    }

    @Override
    public Future<Void> execute(final String realm) {

        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // saveRealm already returns a null Void, so the callable passes its result
                // straight through.
                return saveRealm(realm);
            }
        });

    }

    /**
     * Package-private and synchronous, so it can be called without the executor. Any exception
     * thrown by the request executor passes to the caller.
     */
    Void saveRealm(String realm) {

        mApiRequestExecutor.execute(
                realm,
                OperationConstants.WhisperRemoteOperation.SAVE_REALM);

        return null;
    }
}
