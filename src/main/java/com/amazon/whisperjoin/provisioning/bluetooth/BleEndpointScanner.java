/*
 * Starts and stops Android BLE scans on behalf of EndpointScanCallback clients. Each client
 * callback is paired with its own BleScanCallbackAdapter in a map, so the adapter that started a
 * scan can later be handed back to stopScan. scanEndpoints must run before stopScan for a given
 * callback. Both methods synchronize on the scanner, keeping the map and the stored platform
 * scanner consistent with each other.
 */
package com.amazon.whisperjoin.provisioning.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.amazon.whisperjoin.provisioning.EndpointScanCallback;
import com.amazon.whisperjoin.provisioning.EndpointScanner;
import com.amazon.whisperjoin.provisioning.exceptions.EndpointScanException;

import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleEndpointScanner implements EndpointScanner {

    private static final String TAG = BleEndpointScanner.class.getName();

    private final Context mContext;
    private Map<EndpointScanCallback, BleScanCallbackAdapter> mBleScanCallbackMap = new HashMap<>();
    private BluetoothLeScanner mBlutoothScanner;

    public BleEndpointScanner(final Context context) {
        mContext = context;
    }

    @Override
    public synchronized void scanEndpoints(final EndpointScanCallback endpointScanCallback)
            throws EndpointScanException {
        final BluetoothAdapter adapter = ((BluetoothManager)mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter and LE scanner are fetched again on every call, and the platform returns a
        // null scanner while the Bluetooth radio is off.
        mBlutoothScanner = adapter.getBluetoothLeScanner();

        if (mBlutoothScanner == null) {
            throw new EndpointScanException("Endpoint scan failed. Bluetooth radio is not enabled");
        }

        // The radio check comes first, so a repeated request still throws when the radio is off;
        // otherwise a callback already in the map keeps its running scan and no second adapter is
        // made.
        if (mBleScanCallbackMap.get(endpointScanCallback) != null) {
            Log.i(TAG, "Ignoring scan request for EndpointScanCallback as it is already " +
                    "registered in an ongoing scan.");
            return;
        }
        BleScanCallbackAdapter bleScanCallback =
                new BleScanCallbackAdapter(endpointScanCallback);
        // startScan runs before the map entry is added, so if it throws, no entry is recorded for
        // the callback.
        mBlutoothScanner.startScan(bleScanCallback);
        mBleScanCallbackMap.put(endpointScanCallback, bleScanCallback);
    }

    @Override
    public synchronized void stopScan(final EndpointScanCallback endpointScanCallback) {
        BleScanCallbackAdapter bleScanCallback = mBleScanCallbackMap.get(endpointScanCallback);
        if (bleScanCallback == null) {
            Log.w(TAG, "Invalid EndpointScanCallback provided. Ignoring stop scan request");
            return;
        }
        // Uses the scanner stored by the latest scanEndpoints call; once the scan is stopped and
        // the entry removed, onTerminated records the adapter's discovery metrics.
        mBlutoothScanner.stopScan(bleScanCallback);
        mBleScanCallbackMap.remove(endpointScanCallback);
        bleScanCallback.onTerminated();
    }
}
