/*
 * Sends a country code string to the remote device over Bluetooth as a SAVE_COUNTRY_CODE request,
 * run as one task on the base-class executor. Unlike the registration and network operations, it
 * records no setup metrics. Its Future completes with null once the request returns.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.dash.operations.SaveCountryCodeOperation;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * A {@link SaveCountryCodeOperation} over BLE.
 *
 */
public class BluetoothSaveCountryCodeOperation extends BluetoothOperation implements SaveCountryCodeOperation {

    public BluetoothSaveCountryCodeOperation(BluetoothGattServiceHelper bluetoothGattServiceHelper,
                       ApiRequestExecutor apiRequestExecutor,
                       ExecutorService executorService,
                       WhisperJoinSetupAttemptMetrics whisperJoinSetupAttemptMetrics)
    {
        super(bluetoothGattServiceHelper,
              apiRequestExecutor,
              executorService,
              "BluetoothSaveCountryCodeOperation",
              whisperJoinSetupAttemptMetrics);
    }

    @Override
    public Future<Void> execute(final String countryCode) {

        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // saveCountryCode returns Void, so its null result can be returned straight from
                // the callable.
                return saveCountryCode(countryCode);
            }
        });
    }

    /**
     * Package-private and synchronous, so it can be called directly without the executor. Any
     * exception thrown by the request passes straight to the caller.
     */
    Void saveCountryCode(String countryCode) {

        mApiRequestExecutor.execute(
                countryCode,
                OperationConstants.WhisperRemoteOperation.SAVE_COUNTRY_CODE);

        return null;
    }

}
