/*
 * Lists the Wi-Fi networks the peripheral can currently see, streams each usable one to callbacks,
 * and then records the reported set in the setup metrics. execute runs getVisibleWifiNetworks in a
 * Callable given to the inherited submit. That method asks the peripheral to refresh its scan,
 * reads the count from a GATT characteristic, then fetches each result by index. Callbacks come as
 * start, scan results, at most one error, and complete from the finally block.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import android.util.Log;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.exceptions.RequestFailedException;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.exceptions.UnparsableOutputDataException;
import com.amazon.whisperjoin.provisioning.bluetooth.request.pojos.GetListIndexRequest;
import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.PrimitiveTypeSerializer;
import com.amazon.whisperjoin.provisioning.constants.BluetoothConstants;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.wifi.operations.GetVisibleNetworkDiscoveredCallbacks;
import com.amazon.whisperjoin.provisioning.wifi.operations.GetVisibleNetworksOperation;
import com.amazon.whisperjoin.wifi.WifiKeyManagement;
import com.amazon.whisperjoin.wifi.WifiScanResult;
import com.google.common.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class BluetoothGetVisibleNetworksOperation extends BluetoothOperation implements GetVisibleNetworksOperation {

    private static final String TAG = BluetoothGetVisibleNetworksOperation.class.getName();

    public BluetoothGetVisibleNetworksOperation(final BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                          final ApiRequestExecutor apiRequestExecutor,
                                          final ExecutorService executorService,
                                          final WhisperJoinSetupAttemptMetrics setupAttemptMetrics) {
        super(bluetoothGattServiceHelper, apiRequestExecutor, executorService, "BluetoothGetVisibleNetworksOperation", setupAttemptMetrics);
    }

    @Override
    public Future<Void> execute(final GetVisibleNetworkDiscoveredCallbacks callbacks) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return getVisibleWifiNetworks(callbacks);
            }
        });
    }

    Void getVisibleWifiNetworks(final GetVisibleNetworkDiscoveredCallbacks callbacks) {
        try {
            // Start is sent before the refresh request, so even an immediate failure is bracketed
            // by start and complete.
            callbacks.onNetworkDiscoveryStart();
            // Read out network count
            try {
                mApiRequestExecutor.execute(OperationConstants.WhisperRemoteOperation.REFRESH_VISIBLE_NETWORKS);
            } catch (RequestFailedException requestFailedException) {
                // A failed refresh is tolerated only when all three conditions hold: the device
                // name is in the dash-family set, the failure carries a status object, and that
                // status is -1. Checking for null first keeps the status read from throwing.
                if (isAvocadoDevice() && requestFailedException.apiRequestStatus != null && requestFailedException.apiRequestStatus.status == -1) {
                    // Returning here skips the error callback and the metrics call.
                    // onNetworkScanComplete still runs from finally, so the caller sees an empty
                    // scan that finished without error.
                    Log.i(TAG, "No networks visible on Avocado device.");
                    // Tolerate this failure if the user is trying to setup with an Avocado device directly.
                    return null;
                }
                // Any other refresh failure is rethrown, which ends the listing before the count
                // is read.
                throw requestFailedException;
            }

            byte[] numberOfVisibleNetworksBytes =
                    mBluetoothGattServiceHelper.readCharacteristicSerialized(BluetoothConstants.NUM_VISIBLE_NETWORKS_UUID);

            // The count is a signed Byte, so at most 127 results can be requested. It is unboxed
            // for the comparison below.
            Byte numberOfNetworks = new PrimitiveTypeSerializer().<Byte>deserialize(numberOfVisibleNetworksBytes, new TypeToken<Byte>() {});

            // A negative count throws, and the outer handler turns that into onNetworkScanError
            // followed by onNetworkScanComplete.
            if (numberOfNetworks < 0) {
                throw new RuntimeException(String.format("Invalid number of visible networks read from peripheral device (%d)", numberOfNetworks));
            }

            // Keep track of networks discovered for the setup metrics
            List<WifiScanResult> wifiScanResultList = new LinkedList<>();

            // Read out the list separately
            for (byte i = 0; i < numberOfNetworks; i++) {

                WifiScanResult wifiScanResult;
                try {
                    // Results are requested by zero-based index. A result whose output cannot be
                    // parsed is dropped silently and reaches neither the callbacks nor the
                    // metrics.
                    wifiScanResult = mApiRequestExecutor.execute(OperationConstants.WhisperRemoteOperation.GET_VISIBLE_NETWORK,
                        new GetListIndexRequest(i), new TypeToken<WifiScanResult>() {});
                } catch (UnparsableOutputDataException e) {
                    // ignore this item
                    continue;
                }
                // Results with no key management, or with OTHER, are skipped as well. With a count
                // of 4, one unparsable entry and one OTHER entry, the caller and the metrics both
                // see 2 networks.
                if (wifiScanResult.getKeyMgmt() == null || WifiKeyManagement.OTHER.equals(wifiScanResult.getKeyMgmt())) {
                    // ignore this item, we don't support the keymgmt
                    Log.i(TAG, "Skipping unsupported network");
                    continue;
                }
                callbacks.onNetworkScanResult(wifiScanResult);
                wifiScanResultList.add(wifiScanResult);
            }

            // Metrics are recorded once, and only after the whole loop finishes. An error or the
            // tolerated early return leaves them unrecorded.
            mSetupAttemptMetrics.internalMetrics.wifiSetupMetrics.onListWifiNetworks(wifiScanResultList);

        } catch (RuntimeException e) {
            // A runtime failure, even one after some results were reported, goes to the error
            // callback instead of surfacing through the Future.
            callbacks.onNetworkScanError(e);
            return null;
        } finally {
            callbacks.onNetworkScanComplete();
        }

        return null;
    }

    /**
     * Attempt to determine if the device is an Avocado device without relying on a read of the model number. This check
     * is only used to tolerate failures from direct connections to Avocado devices.
     *
     * @return {@literal true} if this looks like an Avocado device.
     */
    private boolean isAvocadoDevice() {
        // The name reported by the GATT helper is looked up in DASH_FAMILY_DEVICE_NAMES. The
        // result affects nothing but the refresh-failure branch.
        return OperationConstants.DASH_FAMILY_DEVICE_NAMES.contains(mBluetoothGattServiceHelper.getDeviceName());
    }
}
