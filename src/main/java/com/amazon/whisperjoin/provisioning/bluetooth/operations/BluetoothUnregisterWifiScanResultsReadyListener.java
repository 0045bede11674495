/*
 * Specializes the generic unregister operation for Wi-Fi scan-results listeners. It fixes the
 * listener type to WifiScanResultsReadyListener, so the inherited execute deregisters that
 * listener from the GATT helper, using it as the handle. The class adds no behaviour beyond its
 * log tag. The constructor passes every dependency straight to the base class.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.wifi.WifiScanResultsReadyListener;
import com.amazon.whisperjoin.provisioning.wifi.operations.UnregisterWifiScanResultsListener;

import java.util.concurrent.ExecutorService;

/**
 * Bluetooth Impl of UnregisterWifiScanResultsListener.
 */

public class BluetoothUnregisterWifiScanResultsReadyListener
        extends BluetoothUnregisterListener<WifiScanResultsReadyListener>
        implements UnregisterWifiScanResultsListener {
    public BluetoothUnregisterWifiScanResultsReadyListener(
            final BluetoothGattServiceHelper bluetoothGattServiceHelper,
            final ApiRequestExecutor apiRequestExecutor,
            final ExecutorService operationExecutorService,
            final WhisperJoinSetupAttemptMetrics wlsSetupAttemptMetrics) {
        // The tag string is the only thing this class sets; the other arguments are passed through
        // unchanged.
        super(bluetoothGattServiceHelper,
                apiRequestExecutor,
                operationExecutorService,
                "BluetoothUnregisterWifiScanResultsReadyListenerOperation",
                wlsSetupAttemptMetrics);
    }
}
