/*
 * Specializes the generic unregister operation for registration-state listeners. It adds no
 * behaviour of its own. It fixes the listener type to RegistrationStateChangeListener, so the
 * inherited execute takes one of those and passes it to the GATT helper as the handle to
 * deregister. The constructor supplies the log tag and passes every other dependency through.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.registration.RegistrationStateChangeListener;
import com.amazon.whisperjoin.provisioning.registration.operations.UnregisterRegistrationStateListener;

import java.util.concurrent.ExecutorService;

/**
 * Bluetooth Impl of UnregisterRegistrationStateListener.
 */
public class BluetoothUnregisterRegistrationStateListener
        extends BluetoothUnregisterListener<RegistrationStateChangeListener>
        implements UnregisterRegistrationStateListener {
    public BluetoothUnregisterRegistrationStateListener(
            final BluetoothGattServiceHelper bluetoothGattServiceHelper,
            final ApiRequestExecutor apiRequestExecutor,
            final ExecutorService operationExecutorService,
            final WhisperJoinSetupAttemptMetrics wlsSetupAttemptMetrics) {
        // The tag string is the only thing this class sets; every other argument is passed through
        // unchanged.
        super(bluetoothGattServiceHelper,
                apiRequestExecutor,
                operationExecutorService,
                "BluetoothUnregisterRegistrationStateListenerOperation",
                wlsSetupAttemptMetrics);
    }
}
