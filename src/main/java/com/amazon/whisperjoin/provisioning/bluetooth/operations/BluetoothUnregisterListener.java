/*
 * Removes a listener's registration from the GATT helper. The helper looks up the registration by
 * the same listener object that was used as the handle when it was registered. The class is
 * generic over the listener type, so each subclass only fixes that type and a log tag. The
 * deregistration runs inside a callable for the inherited submit.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Bluetooth impl of UnregisterListener.
 */
class BluetoothUnregisterListener<TListener>
        extends BluetoothOperation {
    /**
     * The log tag comes from the subclass, so one class serves every listener kind.
     */
    BluetoothUnregisterListener(final BluetoothGattServiceHelper bluetoothGattServiceHelper,
            final ApiRequestExecutor apiRequestExecutor,
            final ExecutorService operationExecutorService,
            final String logTag,
            final WhisperJoinSetupAttemptMetrics wlsSetupAttemptMetrics) {
        super(bluetoothGattServiceHelper, apiRequestExecutor, operationExecutorService, logTag, wlsSetupAttemptMetrics);
    }

    /**
     * {@inheritDoc}
     */
    public Future<Void> execute(final TListener listener) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The listener instance itself is the handle, so callers must pass the very object
                // they registered.
                mBluetoothGattServiceHelper.deregisterCharacteristicListenerHandle(listener);
                return null;
            }
        });
    }
}
