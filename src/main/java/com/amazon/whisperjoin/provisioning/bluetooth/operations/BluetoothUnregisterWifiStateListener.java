/*
 * Specializes the generic unregister operation for Wi-Fi state listeners. It fixes the listener
 * type to WifiStateChangeListener, so the inherited execute deregisters that listener from the
 * GATT helper, using the listener as the handle. The constructor only adds the log tag. It passes
 * the helper, executor, executor service and metrics straight through.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.wifi.WifiStateChangeListener;
import com.amazon.whisperjoin.provisioning.wifi.operations.UnregisterWifiStateListener;

import java.util.concurrent.ExecutorService;

/**
 * Bluetooth Impl of UnregisterWifiStateListener.
 */
public class BluetoothUnregisterWifiStateListener
        extends BluetoothUnregisterListener<WifiStateChangeListener>
        implements UnregisterWifiStateListener {

    public BluetoothUnregisterWifiStateListener(final BluetoothGattServiceHelper bluetoothGattServiceHelper,
            final ApiRequestExecutor apiRequestExecutor,
            final ExecutorService operationExecutorService,
            final WhisperJoinSetupAttemptMetrics wlsSetupAttemptMetrics) {
        // Only the tag string is set here; the other arguments pass through unchanged.
        super(bluetoothGattServiceHelper,
                apiRequestExecutor,
                operationExecutorService,
                "BluetoothUnregisterWifiStateListenerOperation", wlsSetupAttemptMetrics);
    }
}
