/*
 * Fetches the peripheral's registration status over Bluetooth and records its outcome in the
 * setup-attempt metrics. execute runs getRegistrationDetails in a Callable passed to the inherited
 * submit. That method sends GET_REGISTRATION_DETAILS with empty input through the request
 * executor, deserializes the reply as RegistrationDetails and returns it whatever the state.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.registration.RegistrationDetails;
import com.amazon.whisperjoin.provisioning.registration.operations.GetRegistrationDetailsOperation;
import com.google.common.reflect.TypeToken;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class BluetoothGetRegistrationDetailsOperation extends BluetoothOperation implements GetRegistrationDetailsOperation {

    public BluetoothGetRegistrationDetailsOperation(final BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                              final ApiRequestExecutor apiRequestExecutor,
                                              final ExecutorService executorService,
                                              final WhisperJoinSetupAttemptMetrics setupAttemptMetrics) {
        super(bluetoothGattServiceHelper, apiRequestExecutor, executorService, "BluetoothGetRegistrationDetailsOperation", setupAttemptMetrics);
    }

    @Override
    public  Future<RegistrationDetails> execute(Void input) {
        return submit(new Callable<RegistrationDetails>() {
            @Override
            public RegistrationDetails call() throws Exception {
                return getRegistrationDetails(mApiRequestExecutor);
            }
        });
    }

    private RegistrationDetails getRegistrationDetails(ApiRequestExecutor apiRequestExecutor) {
        // The TypeToken tells the executor which type to deserialize the reply into.
        RegistrationDetails registrationDetails =
                apiRequestExecutor.execute(OperationConstants.WhisperRemoteOperation.GET_REGISTRATION_DETAILS,
                                           OperationConstants.EMPTY_INPUT, new TypeToken<RegistrationDetails>() {});

        // The state is compared as a number. Any negative value records a failure with the full
        // details, and exactly 2 records a success. Every other non-negative value, such as 0 or
        // 1, records nothing. The details are returned in all three cases.
        if (registrationDetails.getState() < 0) {
            mSetupAttemptMetrics.internalMetrics.registrationMetrics.onRegistrationFailure(registrationDetails);
        } else if(registrationDetails.getState().equals(2)) {
            mSetupAttemptMetrics.internalMetrics.registrationMetrics.onRegistrationSuccess();
        }

        return registrationDetails;
    }
}
