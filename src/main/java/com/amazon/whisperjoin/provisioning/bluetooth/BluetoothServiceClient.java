package com.amazon.whisperjoin.provisioning.bluetooth;

import com.amazon.whisperjoin.provisioning.RemoteOperation;
import com.amazon.whisperjoin.provisioning.ServiceClient;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;

import java.util.concurrent.ExecutorService;

/**
 * Gives callers RemoteOperation instances chosen by their class. Each request goes to
 * RemoteOperationResolver together with the GATT service helper, request executor, executor
 * service and setup metrics that this client was built with, so every operation from one client
 * shares them.
 */
public class BluetoothServiceClient implements ServiceClient {
    private final BluetoothGattServiceHelper mGattServiceHelper;
    private final ApiRequestExecutor mApiRequestExecutor;
    private final ExecutorService mExecutorService;
    private final RemoteOperationResolver mOperationResolver;
    private final WhisperJoinSetupAttemptMetrics mSetupAttemptMetrics;

    BluetoothServiceClient(BluetoothGattServiceHelper gattServiceHelper, ApiRequestExecutor apiRequestExecutor,
            ExecutorService executorService, WhisperJoinSetupAttemptMetrics setupAttemptMetrics) {
        mGattServiceHelper = gattServiceHelper;
        mExecutorService = executorService;
        mApiRequestExecutor = apiRequestExecutor;
        // Each client builds its own resolver, so no resolver state is shared between clients.
        mOperationResolver = new RemoteOperationResolver();
        mSetupAttemptMetrics = setupAttemptMetrics;
    }

    @Override
    public <T extends RemoteOperation> T getOperation(Class<T> type) {
        // The cast to T is unchecked because of erasure. If the resolver returns an object of
        // another class, the ClassCastException appears where the caller uses the result, not
        // here.
        return (T) mOperationResolver.getRemoteOperation(type, mGattServiceHelper,
                mApiRequestExecutor, mExecutorService, mSetupAttemptMetrics);
    }
}
