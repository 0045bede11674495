/*
 * Reads the remote device's current Wi-Fi connection details over Bluetooth and records setup
 * metrics from them before handing them back. execute submits a task through the base-class
 * executor. The task sends one GET_WIFI_CONNECTION_DETAILS request with empty input and decodes
 * the reply as WifiConnectionDetails. It then sorts the reply by its state and returns the same
 * object as the Future's value.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.provisioning.wifi.operations.GetWifiConnectionDetailsOperation;
import com.amazon.whisperjoin.wifi.WifiNetwork;
import com.google.common.reflect.TypeToken;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * A {@link GetWifiConnectionDetailsOperation} over BLE.
 */
public class BluetoothGetWifiConnectionDetailsOperation extends BluetoothOperation implements GetWifiConnectionDetailsOperation {

    /**
     * Passes a fixed operation name so the base class can tag its metric event with this operation
     * and the device name.
     */
    public BluetoothGetWifiConnectionDetailsOperation(BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                                      ApiRequestExecutor apiRequestExecutor,
                                                      ExecutorService executorService,
                                                      WhisperJoinSetupAttemptMetrics whisperJoinSetupAttemptMetrics)
    {
        super(bluetoothGattServiceHelper,
                apiRequestExecutor,
                executorService,
                "BluetoothGetWifiConnectionDetailsOperation",
                whisperJoinSetupAttemptMetrics);
    }

    @Override
    public Future<WifiConnectionDetails> execute(final Void params) {

        // The request runs on the executor, not on the caller's thread. The params argument is
        // ignored because the request takes no input.
        return submit(new Callable<WifiConnectionDetails>() {
            @Override
            public WifiConnectionDetails call() throws Exception {
                return getWifiConnectionDetails();
            }
        });
    }

    private WifiConnectionDetails getWifiConnectionDetails() {

        // The anonymous TypeToken subclass keeps the generic type at runtime, so the executor can
        // decode the reply as WifiConnectionDetails.
        WifiConnectionDetails wifiConnectionDetails = mApiRequestExecutor.execute(
                OperationConstants.WhisperRemoteOperation.GET_WIFI_CONNECTION_DETAILS,
                OperationConstants.EMPTY_INPUT,
                new TypeToken<WifiConnectionDetails>() {});

        // Negative states are failures, state 2 is connected
        if (wifiConnectionDetails.getState().intValue() < 0) {
            // For example, a state of -1 records a connection failure with the whole details
            // object. A state of 2 records a connection only when both SSID and key management are
            // present. Any other state, such as 0 or 1, records nothing.
            mSetupAttemptMetrics.internalMetrics.wifiSetupMetrics.onNetworkConnectionFailed(wifiConnectionDetails);
        } else if (wifiConnectionDetails.getState().equals(2)
                   && wifiConnectionDetails.getSsid() != null
                   && wifiConnectionDetails.getKeyMgmt() != null) {
            mSetupAttemptMetrics.internalMetrics.wifiSetupMetrics.onNetworkConnected(new WifiNetwork(wifiConnectionDetails.getSsid(),
                                                                                                     wifiConnectionDetails.getKeyMgmt()));
        }

        // The details are returned unchanged, whatever metric was or was not recorded.
        return wifiConnectionDetails;
    }

}
