/*
 * Turns BLE scan callbacks into WhisperJoin endpoint discoveries. Each onLeScan call parses the
 * raw scan record into AdvertisedData and asks the BluetoothDeviceFilter whether the device is
 * provisionable. For accepted devices it builds a ProvisioningEndpoint and posts onEndpointFound
 * to the handler, which the public constructor binds to the main looper. It also counts devices in
 * one metric event. The set of already-seen addresses limits each address to a counter increment
 * on its first callback only, and onTerminated records and clears that event.
 */
package com.amazon.whisperjoin.provisioning.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.whisperjoin.provisioning.EndpointScanCallback;
import com.amazon.whisperjoin.provisioning.ProvisioningEndpoint;
import com.amazon.whisperjoin.provisioning.RadioInfo;
import com.amazon.whisperjoin.provisioning.exceptions.InvalidAdvertisedDataException;
import com.amazon.whisperjoin.provisioning.metrics.internal.operational.InternalMetricsHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Adapter to push Android provisioning endpoint scan events into a WhisperJoin {@link EndpointScanCallback}.
 *
 * <p>See {@link BluetoothAdapter#startLeScan(BluetoothAdapter.LeScanCallback)}</p>
 */
class EndpointScanCallbackAdapter implements BluetoothAdapter.LeScanCallback {
    private static final String TAG = EndpointScanCallbackAdapter.class.getName();
    private final EndpointScanCallback mEndpointScanCallback;
    private final BluetoothDeviceFilter mBluetoothDeviceFilter;
    private final Handler mMainHandler;
    private final MetricEvent mMetricEvent;
    /**
     * Addresses seen so far, added in onLeScan's finally block and read by tryAddCounterMetric;
     * onTerminated does not clear it, so a device counted before a recording is not counted again
     * after it.
     */
    private final Set<String> mBluetoothDeviceAddresses =
            Collections.synchronizedSet(new HashSet<String>());

    EndpointScanCallbackAdapter(EndpointScanCallback endpointScanCallback, Handler mainHandler, BluetoothDeviceFilter deviceFilter) {
        this.mEndpointScanCallback = endpointScanCallback;
        this.mMainHandler = mainHandler;
        this.mBluetoothDeviceFilter = deviceFilter;
        mMetricEvent = InternalMetricsHelper.newMetricEvent(
                "WhisperJoinAndroid",
                "BluetoothDeviceDiscovery");
    }

    public EndpointScanCallbackAdapter(EndpointScanCallback endpointScanCallback) {
        this(endpointScanCallback, new Handler(Looper.getMainLooper()), new BluetoothDeviceFilter());
    }

    @Override
    public synchronized void onLeScan(final BluetoothDevice bluetoothDevice, final int rssi, byte[] scanRecord) {
        // Runs before the address is added in finally, so only the first callback for an address
        // counts; if that first record was rejected or invalid, whisperJoinDeviceDiscovered is
        // never counted for that address even when a later record from it is accepted.
        tryAddCounterMetric(mMetricEvent, "deviceDiscovered", bluetoothDevice);

        try {
            // Convert raw scanRecord into a WhisperJoin AdvertisedData object.
            AdvertisedData advertisedData = new AdvertisedData(scanRecord);

            if (mBluetoothDeviceFilter.accept(advertisedData)) {
                tryAddCounterMetric(mMetricEvent, "whisperJoinDeviceDiscovered", bluetoothDevice);
                final ProvisioningEndpoint provisioningEndpoint = toProvisioningEndpoint(bluetoothDevice, advertisedData);
                Log.i(TAG, String.format("Found provisionable device: %s", provisioningEndpoint));

                // Delivery moves to the handler's thread instead of the scan callback thread; rssi
                // and the endpoint are final so the Runnable can capture them.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mEndpointScanCallback.onEndpointFound(provisioningEndpoint, rssi);
                    }
                });
            } else {
                Log.i(TAG, String.format("Found non-provisionable device(%s). Skipping", bluetoothDevice.getName()));
            }

        } catch (InvalidAdvertisedDataException e) {
            Log.w(TAG, "Invalid scan record found");
        } finally {
            // In finally so rejected and invalid records also mark the address as seen.
            mBluetoothDeviceAddresses.add(bluetoothDevice.getAddress());
        }
    }

    ProvisioningEndpoint toProvisioningEndpoint(BluetoothDevice bluetoothDevice, AdvertisedData advertisedData) {
        RadioInfo radioInfo = new RadioInfo(bluetoothDevice, null);
        // Takes the bytes at indices 2, 3 and 4 of the manufacturer data; with only 4 bytes of
        // data the copy is still three bytes long, its last byte zero-padded.
        byte[] discriminator = Arrays.copyOfRange(advertisedData.getManufacturerData(), 2, 5);
        return new ProvisioningEndpoint(bluetoothDevice.getName(), radioInfo, discriminator);
    }

    private void tryAddCounterMetric(MetricEvent metricEvent, String metric, BluetoothDevice device) {
        if (!mBluetoothDeviceAddresses.contains(device.getAddress())) {
            metricEvent.addCounter(metric, 1.0);
        }
    }

    /**
     * Records the accumulated counters, then clears the event so a later recording starts from
     * zero.
     */
    public void onTerminated() {
        InternalMetricsHelper.record(mMetricEvent);
        mMetricEvent.clear();
    }
}
