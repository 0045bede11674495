package com.amazon.whisperjoin.provisioning;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.whisperjoin.provisioning.bluetooth.BleEndpointScanner;
import com.amazon.whisperjoin.provisioning.bluetooth.BluetoothLeEndpointScanner;
import com.amazon.whisperjoin.provisioning.exceptions.ProvisioningNotSupportedException;
import com.amazon.whisperjoin.provisioning.metrics.internal.operational.InternalMetricsHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Tracks active scans per callback. A map entry means the delegate is scanning for that callback;
 * its value is the pending timed stop, or null for an open-ended scan.
 */
public class EndpointDiscoveryManager {
    private EndpointScanner mDelegate;

    private Map<EndpointScanCallback, Future> mEndpointScanCallbackMap = new HashMap<>();
    private ScheduledExecutorService mScheduledExecutorService;
    private final Handler mmainHandler = new Handler(Looper.getMainLooper());

    public EndpointDiscoveryManager(Context context) {
        this(context, Executors.newScheduledThreadPool(1));
    }

    /**
     * Throws ProvisioningNotSupportedException when the API level is below 18 or the device lacks
     * BLE, after metrics are already initialised.
     */
    EndpointDiscoveryManager(Context context, ScheduledExecutorService scheduledExecutorService) {
        mScheduledExecutorService = scheduledExecutorService;

        InternalMetricsHelper.init(context, AndroidMetricsFactoryImpl.getInstance(context));

        // Validate that the sdk version and BLE are supported by whisperjoin
        if (Build.VERSION.SDK_INT < 18 || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw new ProvisioningNotSupportedException("No provisioning radios are supported on this device.");
        }
        // API levels 18 to 20 get BluetoothLeEndpointScanner; 21 and above get BleEndpointScanner.
        if (Build.VERSION.SDK_INT < 21) {
            mDelegate = new BluetoothLeEndpointScanner(context.getApplicationContext());
        } else {
            mDelegate = new BleEndpointScanner(context.getApplicationContext());
        }
    }

    /**
     * Start synchronized scan until stopScan() is called.
     * This method should only be called while app is in the foreground.
     * <p>
     * Keep in mind that scanning impacts your battery life dramatically
     * @param scanCallback to receive endpoint discovery callbacks
     * <p>
     * See {@link #scanEndpoints(long, EndpointScanCallback)}
     */
    public synchronized void scanEndpoints(EndpointScanCallback scanCallback) {
        // A repeat call with a registered callback does not restart the delegate scan; it only
        // cancels any pending timed stop, turning the scan open-ended.
        if (mEndpointScanCallbackMap.containsKey(scanCallback)) {
            cancelScheduledStopScan(scanCallback);
        } else {
            mDelegate.scanEndpoints(scanCallback);
            // A null value marks a scan with no scheduled stop.
            mEndpointScanCallbackMap.put(scanCallback, null);
        }
    }

    /**
     * Run a sync scan for a timeout
     * This method should only be called while app is in the foreground.
     * <p>
     * Keep in mind that scanning impacts your battery life dramatically
     * @param aTimeoutMs amount of time, in milliseconds, before the scan is stopped
     * @param scanCallback to receive callbacks from scan
     */
    public synchronized void scanEndpoints(long aTimeoutMs, EndpointScanCallback scanCallback) {
        // Starts or reuses the scan first, which cancels any earlier timer for this callback, so
        // only the newest timeout stays in effect.
        scanEndpoints(scanCallback);
        scheduleStopScan(scanCallback, aTimeoutMs);
    }

    /**
     * Stop a sync scan immediately
     * @param scanCallback the callback used to issue scanEndpoints command
     */
    public synchronized void stopScan(final EndpointScanCallback scanCallback) {
        // Unknown callbacks are ignored, so calling this twice sends onScanComplete only once.
        if (mEndpointScanCallbackMap.containsKey(scanCallback)) {
            mDelegate.stopScan(scanCallback);
            // Cancelling from inside the timer task interrupts its own thread, which is harmless
            // because stopScan is already running.
            cancelScheduledStopScan(scanCallback);
            mEndpointScanCallbackMap.remove(scanCallback);
            notifyOnScanComplete(scanCallback);
        }
    }

    private void scheduleStopScan(final EndpointScanCallback scanCallback, long aTimeoutMs) {
        ScheduledFuture scheduledFuture = mScheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                // Takes the manager lock so the timed stop cannot interleave with a concurrent
                // scanEndpoints or stopScan call.
                synchronized (EndpointDiscoveryManager.this) {
                    // A cancel(true) issued while the task waited for the lock sets the interrupt
                    // flag; skipping then keeps a restarted scan running.
                    if (!Thread.currentThread().isInterrupted()) {
                        stopScan(scanCallback);
                    }
                }
            }
        }, aTimeoutMs, TimeUnit.MILLISECONDS);
        // Overwrites the map value and must run under the manager lock; both callers are
        // synchronized.
        mEndpointScanCallbackMap.put(scanCallback, scheduledFuture);
    }

    private void cancelScheduledStopScan(final EndpointScanCallback scanCallback) {
        Future future = mEndpointScanCallbackMap.get(scanCallback);
        if (future != null) {
            future.cancel(true);
        }
    }

    /**
     * Posts to the main looper so onScanComplete always runs on the UI thread, whichever thread
     * stopped the scan.
     */
    public void notifyOnScanComplete(final EndpointScanCallback scanCallback) {
        mmainHandler.post(new Runnable() {
            @Override
            public void run() {
                scanCallback.onScanComplete();
            }
        });
    }
}
