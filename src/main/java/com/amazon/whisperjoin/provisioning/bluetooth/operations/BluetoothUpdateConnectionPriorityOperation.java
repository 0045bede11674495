/*
 * Asks the GATT helper to change the Bluetooth connection priority. The execute method wraps the
 * request in a callable for the inherited submit, and the Future yields null once the helper
 * returns. The class is marked for API level 21. The priority value is passed straight to the
 * helper without any range check here, so any validation or error comes from the helper.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import android.annotation.TargetApi;

import com.amazon.whisperjoin.provisioning.UpdateConnectionPriorityOperation;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * This is the Bluetooth Operation to update the connection priority through the BluetoothGattServiceHelper.
 */
@TargetApi(21)
public class BluetoothUpdateConnectionPriorityOperation
    extends BluetoothOperation
    implements UpdateConnectionPriorityOperation {


    /**
     * Passes this operation's name to the base class as its tag, along with the shared
     * dependencies.
     */
    public BluetoothUpdateConnectionPriorityOperation(
            BluetoothGattServiceHelper bluetoothGattServiceHelper,
            ApiRequestExecutor apiRequestExecutor,
            ExecutorService operationExecutorService,
            final WhisperJoinSetupAttemptMetrics wlsSetupAttemptMetrics) {
        super(bluetoothGattServiceHelper,
                apiRequestExecutor,
                operationExecutorService,
                "BluetoothUpdateConnectionPriorityOperation",
                wlsSetupAttemptMetrics);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Future<Void> execute(final Integer connectionPriority) {
        // The Future carries no result; it only marks that the helper call returned or threw.
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return updateConnectionPriority(connectionPriority);
            }
        });
    }

    /**
     * Separated from the callable so the helper call has a named, directly callable form. Because
     * the Integer parameter is handed on as is, a null value reaches the helper unchecked.
     */
    private Void updateConnectionPriority(Integer connectionPriority) {
        mBluetoothGattServiceHelper.updateConnectionPriority(connectionPriority);
        return null;
    }
}
