/*
 * Lists the Wi-Fi networks the peripheral has saved and reports each one through callbacks instead
 * of returning a collection. execute runs getConfiguredWifiNetworks inside a Callable given to the
 * inherited submit. That method asks the peripheral to refresh its list, reads the count from a
 * GATT characteristic, then requests each entry by index. Callbacks come in a fixed order: start,
 * zero or more discovered entries, at most one error, and complete from the finally block.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.operations;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.ApiRequestExecutor;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.BluetoothGattServiceHelper;
import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.exceptions.UnparsableOutputDataException;
import com.amazon.whisperjoin.provisioning.bluetooth.request.pojos.GetListIndexRequest;
import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.PrimitiveTypeSerializer;
import com.amazon.whisperjoin.provisioning.constants.BluetoothConstants;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.wifi.operations.GetConfiguredNetworksDiscoveredCallbacks;
import com.amazon.whisperjoin.provisioning.wifi.operations.GetConfiguredNetworksOperation;
import com.amazon.whisperjoin.wifi.WifiBaseConfiguration;
import com.google.common.reflect.TypeToken;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class BluetoothGetConfiguredNetworksOperation extends BluetoothOperation implements GetConfiguredNetworksOperation {

    private static final String TAG = BluetoothGetConfiguredNetworksOperation.class.getName();

    public BluetoothGetConfiguredNetworksOperation(final BluetoothGattServiceHelper bluetoothGattServiceHelper,
                                                   final ApiRequestExecutor apiRequestExecutor,
                                                   final ExecutorService executorService,
                                                   final WhisperJoinSetupAttemptMetrics setupAttemptMetrics) {
        super(bluetoothGattServiceHelper, apiRequestExecutor, executorService, "BluetoothGetConfiguredNetworksOperation", setupAttemptMetrics);
    }

    @Override
    public Future<Void> execute(final GetConfiguredNetworksDiscoveredCallbacks callbacks) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return getConfiguredWifiNetworks(callbacks);
            }
        });
    }

    Void getConfiguredWifiNetworks(final GetConfiguredNetworksDiscoveredCallbacks callbacks) {
        // ** Retrieve Configured Wi-Fi Networks **
        try {
            // Start is signalled before any Bluetooth traffic, so a failed refresh still produces
            // start, then error, then complete.
            callbacks.onDiscoverConfigurationsStart();
            // Read out network count
            mApiRequestExecutor.execute(OperationConstants.WhisperRemoteOperation.REFRESH_CONFIGURED_NETWORKS);

            byte[] numberOfConfiguredNetworksBytes =
                    mBluetoothGattServiceHelper.readCharacteristicSerialized(BluetoothConstants.NUM_CONFIGURED_NETWORKS_UUID);

            // The count is held as a signed byte, so at most 127 entries can be requested. A
            // negative value is rejected below.
            byte numberOfCredentials = new PrimitiveTypeSerializer().<Byte>deserialize(numberOfConfiguredNetworksBytes, new TypeToken<Byte>() {});

            // The RuntimeException thrown here is caught by the outer handler. The caller
            // therefore gets onDiscoverConfigurationError followed by
            // onDiscoverConfigurationsComplete, not an exception.
            if (numberOfCredentials < 0) {
                throw new RuntimeException(String.format("Invalid number of configured networks read from peripheral device (%d)", numberOfCredentials));
            }

            // Read out the list separately
            for (byte i = 0; i < numberOfCredentials; i++) {

                WifiBaseConfiguration config;
                try {
                    // Each entry is fetched by its zero-based index. An entry whose output cannot
                    // be parsed is skipped without a callback: with a count of 3 and index 1
                    // unparsable, only entries 0 and 2 are reported.
                    config = mApiRequestExecutor.execute(OperationConstants.WhisperRemoteOperation.GET_CONFIGURED_NETWORK,
                            new GetListIndexRequest(i), new TypeToken<WifiBaseConfiguration>() {
                            });
                } catch (UnparsableOutputDataException e) {
                    // ignore this item
                    continue;
                }
                callbacks.onConfigurationDiscovered(config);
            }
        } catch (RuntimeException e) {
            // A runtime failure partway through the loop stops the listing. Entries already
            // reported stay reported, and the Future still completes normally with null.
            callbacks.onDiscoverConfigurationError(e);
            return null;
        } finally {
            // Runs after success, after the error callback and on the early return alike, so it
            // serves as the single end-of-listing signal.
            callbacks.onDiscoverConfigurationsComplete();
        }

        return null;
    }
}
