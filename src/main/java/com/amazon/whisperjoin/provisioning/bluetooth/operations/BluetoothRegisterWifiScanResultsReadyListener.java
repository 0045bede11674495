/*
 * Subscribes to the remote device's scan-results-ready characteristic and tells the caller's
 * listener each time a value arrives. The payload is decoded as VoidValidatable but never
 * inspected, so the arrival itself is the signal. No setup metrics are recorded here, unlike the
 * registration and Wi-Fi state listeners.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import android.os.Handler;
import android.os.Looper;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.VoidValidatable;
import com.amazon.whisperjoin.provisioning.constants.BluetoothConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.wifi.WifiScanResultsReadyListener;
import com.amazon.whisperjoin.provisioning.wifi.operations.RegisterWifiScanResultsListener;
import com.google.common.reflect.TypeToken;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * A {@link RegisterWifiScanResultsListener} over Bluetooth
 */
public class BluetoothRegisterWifiScanResultsReadyListener extends BluetoothStateChangeListener<WifiScanResultsReadyListener, VoidValidatable> implements RegisterWifiScanResultsListener {

    private static final String TAG = BluetoothRegisterWifiScanResultsReadyListener.class.getName();

    public BluetoothRegisterWifiScanResultsReadyListener(BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                                         ApiRequestExecutor apiRequestExecutor,
                                                         ExecutorService executorService,
                                                         WhisperJoinSetupAttemptMetrics whisperJoinSetupAttemptMetrics) {

        // Gives the base class a Handler on the main thread's Looper and the operation name used
        // to tag its metric event.
        super(bluetoothGattServiceHelper,
                apiRequestExecutor,
                executorService,
                new Handler(Looper.getMainLooper()),
                "BluetoothRegisterWifiScanResultsReadyListenerOperation",
                whisperJoinSetupAttemptMetrics);
    }

    @Override
    public UUID getCharacteristicID() {
        return BluetoothConstants.SCAN_WIFI_NETWORKS_RESULTS_READY_UUID;
    }

    @Override
    void executeListener(WifiScanResultsReadyListener listener, VoidValidatable dataPoint) {
        // The dataPoint is ignored. onResultsReady takes no arguments, so each decoded value leads
        // to exactly one call carrying no data.
        listener.onResultsReady();
    }

    @Override
    TypeToken<VoidValidatable> getDataTypeToken() {
        // The anonymous TypeToken subclass keeps VoidValidatable as the runtime type used to
        // decode each notification.
        return new TypeToken<VoidValidatable>(){};
    }
}
