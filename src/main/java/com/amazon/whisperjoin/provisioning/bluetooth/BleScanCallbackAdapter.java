/*
 * Turns platform BLE scan results into endpoint discoveries. Each result's raw scan record is
 * parsed into AdvertisedData, checked by BluetoothDeviceFilter, converted to a
 * ProvisioningEndpoint and delivered to the client callback on the thread of the handler it was
 * given. Alongside, it counts discovered devices in one metric event, using a set of seen device
 * addresses so that an address adds to a counter only on its first result. The event is recorded
 * and cleared by onTerminated, which runs on scan failure or when the owning scanner stops the
 * scan.
 */
package com.amazon.whisperjoin.provisioning.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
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
import java.util.List;
import java.util.Set;

/**
 * Adapts BLE scan callbacks to an EndpointScanCallback, reporting the provisionable devices found
 * and recording discovery metrics.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleScanCallbackAdapter extends ScanCallback {
    private static final String TAG = EndpointScanCallbackAdapter.class.getName();

    private final Handler mMainHandler;
    private final EndpointScanCallback mEndpointScanCallback;
    private final BluetoothDeviceFilter mBluetoothDeviceFilter;
    private final MetricEvent mMetricEvent;
    /**
     * Addresses of every device whose result has been handled, whether valid or not; filled in
     * handleScanResult's finally block and read by tryAddCounterMetric. It is a synchronized set
     * because batch results are handled without holding the adapter's lock.
     */
    private final Set<String> mBluetoothDeviceAddresses =
            Collections.synchronizedSet(new HashSet<String>());

    /**
     * Package-private so the handler and filter can be supplied directly instead of the
     * main-looper handler and default filter chosen by the public constructor.
     */
    BleScanCallbackAdapter(final EndpointScanCallback endpointScanCallback,
                           final Handler mainHandler,
                           final BluetoothDeviceFilter bluetoothDeviceFilter) {
        mEndpointScanCallback = endpointScanCallback;
        mMainHandler = mainHandler;
        mBluetoothDeviceFilter = bluetoothDeviceFilter;

        mMetricEvent = InternalMetricsHelper.newMetricEvent(
                "WhisperJoinAndroid",
                "BluetoothDeviceDiscovery");
    }

    public BleScanCallbackAdapter(final EndpointScanCallback endpointScanCallback) {
        this(endpointScanCallback, new Handler(Looper.getMainLooper()), new BluetoothDeviceFilter());
    }

    @Override
    public synchronized void onScanResult(int callbackType, ScanResult result) {
        // Only CALLBACK_TYPE_ALL_MATCHES results are handled; first-match and match-lost callbacks
        // are ignored.
        if (callbackType == ScanSettings.CALLBACK_TYPE_ALL_MATCHES) {
            handleScanResult(result);
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        for (ScanResult scanResult : results) {
            handleScanResult(scanResult);
        }
    }

    @Override
    public void onScanFailed(int i) {
        Log.w(TAG, "scan failed, errorCode=" + i);
        // The client is told the scan is complete, then the metrics gathered so far are recorded.
        mEndpointScanCallback.onScanComplete();
        onTerminated();
    }

    private void handleScanResult(final ScanResult scanResult) {
        final BluetoothDevice btDevice = scanResult.getDevice();
        // Counted before parsing, so devices with unparseable records still add to
        // deviceDiscovered. Because the address is added only in finally, a device seen three
        // times adds 1, not 3, and whisperJoinDeviceDiscovered counts only if that device's first
        // result passes the filter.
        tryAddCounterMetric(mMetricEvent, "deviceDiscovered", btDevice);

        try {
            AdvertisedData advertisedData = new AdvertisedData(scanResult.getScanRecord().getBytes());

            if (mBluetoothDeviceFilter.accept(advertisedData)) {

                tryAddCounterMetric(mMetricEvent, "whisperJoinDeviceDiscovered", btDevice);

                final ProvisioningEndpoint provisioningEndpoint =
                        toProvisioningEndpoint(btDevice, advertisedData);

                Log.i(TAG, String.format("Found provisionable device: %s", provisioningEndpoint));
                // Posted so that onEndpointFound runs on the handler's thread; it is called for
                // every accepted result, including repeats from the same device.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mEndpointScanCallback.onEndpointFound(provisioningEndpoint, scanResult.getRssi());
                    }
                });
            } else {
                Log.i(TAG, String.format("Found non-provisionable device(%s). Skipping", btDevice.getName()));
            }
        } catch (InvalidAdvertisedDataException ex) {
            // A malformed record drops only this result, and scanning continues.
            Log.w(TAG, "Invalid scan record found");
        } finally {
            mBluetoothDeviceAddresses.add(btDevice.getAddress());
        }
    }

    ProvisioningEndpoint toProvisioningEndpoint(final BluetoothDevice btDevice,
                                                final AdvertisedData advertisedData) {
        RadioInfo radioInfo = new RadioInfo(btDevice, null);
        // With start index 2 and length 3, the discriminator is bytes 2, 3 and 4 of the
        // manufacturer data; Arrays.copyOfRange fills positions past the array's end with zeros.
        byte[] discriminator = Arrays.copyOfRange(advertisedData.getManufacturerData(),
                AdvertisedData.ADVERTISED_DATA_DISCRIMINATOR_START_INDEX,
                AdvertisedData.ADVERTISED_DATA_DISCRIMINATOR_START_INDEX + AdvertisedData.ADVERTISED_DATA_DISCRIMINATOR_LENGTH);

        return new ProvisioningEndpoint(btDevice.getName(),
                radioInfo,
                discriminator);
    }

    private void tryAddCounterMetric(MetricEvent metricEvent,
                                     String counterName,
                                     BluetoothDevice device) {
        if (!mBluetoothDeviceAddresses.contains(device.getAddress())) {
            metricEvent.addCounter(counterName, 1.0);
        }
    }

    /**
     * Clearing after recording lets the same event collect fresh counters if the adapter keeps
     * receiving results.
     */
    public void onTerminated() {
        InternalMetricsHelper.record(mMetricEvent);
        mMetricEvent.clear();
    }
}
