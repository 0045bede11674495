/*
 * Shared base for the Bluetooth provisioning operations. It holds the GATT helper, request
 * executor, executor service and setup metrics that subclasses use, and it runs their work as
 * tasks on the executor. Each instance builds one metric event in its constructor, so every task
 * submitted by the same instance reports against that single event.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.metrics.internal.operational.InternalMetricsHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Base class for Bluetooth implementations of provisioning operations.
 */
public abstract class BluetoothOperation {

    final BluetoothGattServiceHelper mBluetoothGattServiceHelper;
    final ApiRequestExecutor mApiRequestExecutor;
    final MetricEvent mMetricEvent;
    final ExecutorService mExecutorService;
    final WhisperJoinSetupAttemptMetrics mSetupAttemptMetrics;

    public BluetoothOperation(BluetoothGattServiceHelper bluetoothGattServiceHelper,
                              ApiRequestExecutor apiRequestExecutor,
                              ExecutorService executorService,
                              String operationName,
                              WhisperJoinSetupAttemptMetrics whisperJoinSetupAttemptMetrics) {

        mExecutorService = executorService;
        mBluetoothGattServiceHelper = bluetoothGattServiceHelper;
        mApiRequestExecutor = apiRequestExecutor;
        // mBluetoothGattServiceHelper must be assigned before this line because the device name is
        // read through the field. Moving this line above that assignment would throw a
        // NullPointerException.
        mMetricEvent = InternalMetricsHelper.newMetricEventForEndpoint("WhisperJoinAndroid", operationName, mBluetoothGattServiceHelper.getDeviceName());
        mSetupAttemptMetrics = whisperJoinSetupAttemptMetrics;
    }

    protected <T> Future<T> submit(Callable<T> callable) {
        // Each callable is wrapped together with this instance's metric event before it is
        // submitted. The Future returned is the one the executor service gives back.
        return mExecutorService.submit(new RemoteOperationCallable<>(callable, mMetricEvent));
    }
}
