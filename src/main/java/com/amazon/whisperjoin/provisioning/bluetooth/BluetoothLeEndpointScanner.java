/*
 * Runs Bluetooth LE scans on the default adapter for EndpointScanCallbacks. Each callback is
 * wrapped in an EndpointScanCallbackAdapter that is handed to startLeScan, and the adapter is
 * remembered in a map keyed by that callback. stopScan uses the same callback to find the adapter,
 * stop its scan and notify it that the scan has ended.
 */
package com.amazon.whisperjoin.provisioning.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.whisperjoin.provisioning.EndpointScanCallback;
import com.amazon.whisperjoin.provisioning.EndpointScanner;
import com.amazon.whisperjoin.provisioning.exceptions.EndpointScanException;
import com.amazon.whisperjoin.provisioning.metrics.internal.operational.InternalMetricsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of EndpointScanner for Bluetooth LE.
 */
@TargetApi(18)
public class BluetoothLeEndpointScanner implements EndpointScanner {
    private static final String TAG = BluetoothLeEndpointScanner.class.getName();

    private final BluetoothAdapter mBlutoothAdapter;

    /**
     * An entry exists only while its scan is running: it is added after startLeScan succeeds and
     * removed in stopScan.
     */
    private Map<EndpointScanCallback, EndpointScanCallbackAdapter> mBleScanCallbackMap = new HashMap<>();


    public BluetoothLeEndpointScanner(Context context) {
        mBlutoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    @Override
    public synchronized void scanEndpoints(EndpointScanCallback callback) throws EndpointScanException {

        if (!mBlutoothAdapter.isEnabled()) {
            throw new EndpointScanException("Endpoint scan failed. Bluetooth radio is not enabled");
        }

        // A second scanEndpoints call with the same callback only logs, so it neither starts a
        // second scan nor throws.
        if (mBleScanCallbackMap.get(callback) != null) {
            Log.i(TAG, "Ignoring scan request for EndpointScanCallback as it is already registered in an ongoing scan.");
        }
        else {
            EndpointScanCallbackAdapter endpointScanCallbackAdapter = new EndpointScanCallbackAdapter(callback);

            // When startLeScan fails, a counter metric is recorded and an exception is thrown. No
            // map entry is made, so the same callback can try again later.
            if (!mBlutoothAdapter.startLeScan(endpointScanCallbackAdapter)) {
                MetricEvent metricEvent = InternalMetricsHelper.newMetricEvent("WhisperJoinAndroid", "BluetoothDeviceDiscovery");
                metricEvent.addCounter("scanStartFailed", 1);
                InternalMetricsHelper.record(metricEvent);
                throw new EndpointScanException("Endpoint scan failed. Scan failed to start.");
            }

            mBleScanCallbackMap.put(callback, endpointScanCallbackAdapter);
        }
    }

    @Override
    public synchronized void stopScan(EndpointScanCallback callback) {
        EndpointScanCallbackAdapter adapter = mBleScanCallbackMap.get(callback);
        if (adapter == null) {
            Log.w(TAG, "Invalid EndpointScanCallback provided. Ignoring stop scan request");
        } else {
            // The scan is stopped before the entry is removed and onTerminated is called, so the
            // adapter receives no more scan results once it has been told the scan ended.
            mBlutoothAdapter.stopLeScan(adapter);
            mBleScanCallbackMap.remove(callback);
            adapter.onTerminated();
        }
    }
}
