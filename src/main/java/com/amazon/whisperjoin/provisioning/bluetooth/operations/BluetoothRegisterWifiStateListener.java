/*
 * Subscribes to the remote device's Wi-Fi connection-state characteristic and decodes each value
 * as WifiConnectionDetails. It records connection metrics from each value, then forwards it to the
 * caller's listener. It sorts states the same way as the on-demand details read, so a connected or
 * failed network reaches the metrics the same way whether it arrives by notification or by
 * request.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import android.os.Handler;
import android.os.Looper;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.BluetoothConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.provisioning.wifi.WifiStateChangeListener;
import com.amazon.whisperjoin.provisioning.wifi.operations.RegisterWifiStateListener;
import com.amazon.whisperjoin.wifi.WifiNetwork;
import com.google.common.reflect.TypeToken;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * A {@link RegisterWifiStateListener} over Bluetooth
 */
public class BluetoothRegisterWifiStateListener extends BluetoothStateChangeListener<WifiStateChangeListener, WifiConnectionDetails> implements RegisterWifiStateListener {

    private static final String TAG = BluetoothRegisterWifiStateListener.class.getName();

    public BluetoothRegisterWifiStateListener(BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                              ApiRequestExecutor apiRequestExecutor,
                                              ExecutorService executorService,
                                              WhisperJoinSetupAttemptMetrics whisperJoinSetupAttemptMetrics) {

        // Passes the base class a Handler on the main thread's Looper and a fixed operation name.
        super(bluetoothGattServiceHelper,
                apiRequestExecutor,
                executorService,
                new Handler(Looper.getMainLooper()),
                "BluetoothRegisterWifiStateListenerOperation",
                whisperJoinSetupAttemptMetrics);
    }

    @Override
    public UUID getCharacteristicID() {
        return BluetoothConstants.WIFI_CONNECTION_STATE_UUID;
    }

    /**
     * Metrics come first, and then the listener always receives the value. For example, state 2
     * with an SSID but null key management records nothing, because a WifiNetwork is built from
     * both. State -2 records a failure with the full details.
     */
    @Override
    void executeListener(WifiStateChangeListener listener, WifiConnectionDetails dataPoint) {
        // Negative states are failures, state 2 is connected
        if (dataPoint.getState().intValue() < 0) {
            mSetupAttemptMetrics.internalMetrics.wifiSetupMetrics.onNetworkConnectionFailed(dataPoint);
        } else if (dataPoint.getState().intValue() == 2
                   && dataPoint.getSsid() != null
                   && dataPoint.getKeyMgmt() != null) {
            mSetupAttemptMetrics.internalMetrics.wifiSetupMetrics.onNetworkConnected(new WifiNetwork(dataPoint.getSsid(),
                                                                                                     dataPoint.getKeyMgmt()));
        }

        listener.onStateChanged(dataPoint);

    }

    @Override
    TypeToken<WifiConnectionDetails> getDataTypeToken() {
        // The anonymous subclass keeps the generic type at runtime so each notification can be
        // decoded as WifiConnectionDetails.
        return new TypeToken<WifiConnectionDetails>(){};
    }
}
