package com.amazon.comppai.networking.whisperjoin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amazon.comppai.networking.whisperjoin.helpers.BluetoothDisabledException;
import com.amazon.comppai.networking.whisperjoin.helpers.BluetoothHelper;
import com.amazon.comppai.networking.whisperjoin.helpers.DeviceDoesNotHaveBluetoothException;
import com.amazon.comppai.utils.EndpointFilter;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.whisperjoin.provisioning.EndpointDiscoveryManager;
import com.amazon.whisperjoin.provisioning.EndpointScanCallback;
import com.amazon.whisperjoin.provisioning.ProvisioningEndpoint;

import java.util.Locale;

/**
 * Scans for provisioning endpoints over BLE in back-to-back runs of ENDPOINT_SCAN_TIME until
 * stopScan() is called. Listener callbacks are posted to the main thread.
 */
public class PieBleScanner {
    private static final String TAG = PieBleScanner.class.getSimpleName();
    /**
     * Length of one scan run in milliseconds (10 s). Each completed run starts another unless
     * stopped.
     */
    private static final long ENDPOINT_SCAN_TIME = 10_000;
    private boolean stopped = false;

    public interface ScanListener {
        void onEndpointFound(ProvisioningEndpoint endpoint, int rssi);
        void onError(Exception e);
    }

    private Context context;
    private ScanListener listener;
    private EndpointFilter<String> filter;
    private EndpointDiscoveryManager discoveryManager;
    private long scanStartTime;
    private Handler handler;

    /**
     * Filter name and listener can both be null
     */
    public PieBleScanner(Context context, EndpointFilter<String> filterName, ScanListener listener) {
        this.context = context;
        this.filter = filterName;
        this.listener = listener;
        // Bound to the main looper, so listener callbacks always run on the main thread, whichever
        // thread the scan callback arrives on.
        this.handler = new Handler(Looper.getMainLooper()); // handler for posting result to main thread
        discoveryManager = new EndpointDiscoveryManager(context);
    }

    public void startScan() {
        scanStartTime = System.currentTimeMillis();
        startScanning();
    }

    /**
     * A single callback instance is shared by every scan run, so stopScan() can hand the same object
     * to stopScan.
     */
    private EndpointScanCallback scanCallback = new EndpointScanCallback() {
        @Override
        public void onEndpointFound(ProvisioningEndpoint endpoint, int rssi) {
            // Endpoints with a null or empty name are dropped before the filter runs. A null
            // filter accepts every named endpoint.
            if (TextUtils.isEmpty(endpoint.endpointName)) {
                LogUtils.logDebug(TAG, "Provisionable endpoint discovered, but name was empty. Discarding.");
            } else if (filter == null || filter.matches(endpoint.endpointName)) {
                LogUtils.logDebug(TAG, String.format(Locale.US,
                        "Endpoint discovered (%s), descriminator: %s with RSSI %s",
                        LogUtils.scrubSuffix(endpoint.endpointName),
                        LogUtils.scrub(EndpointSession.getBluetoothAddress(endpoint)),
                        rssi));
                notifyEndpointFound(endpoint, rssi);
            }
        }

        @Override
        public void onScanComplete() {
            // Restarting on completion keeps discovery going until stopScan(). A scan that was never
            // stopped keeps restarting indefinitely.
            if (!stopped) {
                LogUtils.logInfo(TAG, "Scan completed, but not stopped - scanning again");
                startScanning();
            } else {
                LogUtils.logInfo(TAG, "Scan completed, will not scan again");
            }
        }
    };

    private void startScanning() {
        LogUtils.logInfo(TAG, "Starting scan");
        try {
            if (BluetoothHelper.isBluetoothEnabled(context)) {
                // Cleared here as well as in startScan(), so a later startScan() after stopScan() will loop
                // again.
                stopped = false;
                discoveryManager.scanEndpoints(ENDPOINT_SCAN_TIME, scanCallback);
            } else {
                LogUtils.logError(TAG, "Tried to start scan but Bluetooth is disabled. Reporting to listener");
                notifyError(new BluetoothDisabledException());
            }
        } catch (DeviceDoesNotHaveBluetoothException e) {
            LogUtils.logError(TAG, "Tried to start scan but device does not have Bluetooth. Reporting to listener");
            notifyError(e);
        }
    }

    /**
     * Measured from the last startScan(). After stopScan() the start time is -1, so the result is the
     * current epoch time plus one millisecond.
     */
    public long getElapsedScanTime() {
        return System.currentTimeMillis() - scanStartTime;
    }

    /**
     * Sets the stop flag before stopScan, so a completion that arrives during or after the stop
     * call does not restart scanning.
     */
    public void stopScan() {
        LogUtils.logInfo(TAG, "Scan stopped via stopScan()");
        stopped = true;
        scanStartTime = -1;
        try {
            // Failures are only logged, because the scan may already be over or Bluetooth may be
            // off.
            discoveryManager.stopScan(scanCallback);
        } catch (Exception e) {
            LogUtils.logWarn(TAG, "Failed to stop a Bluetooth scan, its probably already stopped or Bluetooth was turned off");
        }
    }

    private void notifyEndpointFound(ProvisioningEndpoint endpoint, int rssi) {
        if (listener != null) {
            LogUtils.logInfo(TAG, "Notifying listener of found device");
            handler.post(() -> {
                listener.onEndpointFound(endpoint, rssi);
            });
        } else {
            // A missing listener, for example after release(), ends the scan instead of reporting
            // to nobody.
            LogUtils.logWarn(TAG, "Endpoint discovered but listener is no longer alive, stopping scan");
            stopScan();
        }
    }

    private void notifyError(Exception e) {
        if (listener != null) {
            LogUtils.logInfo(TAG, "Notifying listener of error " + e.getMessage());
            handler.post(() -> {
                listener.onError(e);
            });
        } else {
            LogUtils.logWarn(TAG, "Tried to notify listener of error but it is no longer alive.");
        }
    }

    /**
     * Drops the context, listener and filter references but does not stop the scan. The next
     * endpoint found then stops it through notifyEndpointFound.
     */
    public void release() {
        this.context = null;
        this.listener = null;
        this.filter = null;
    }
}
