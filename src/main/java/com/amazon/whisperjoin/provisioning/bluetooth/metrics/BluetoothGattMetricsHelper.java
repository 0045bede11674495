package com.amazon.whisperjoin.provisioning.bluetooth.metrics;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.whisperjoin.provisioning.ProvisioningEndpoint;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.amazon.whisperjoin.provisioning.metrics.internal.operational.InternalMetricsHelper;

// The BluetoothGatt API uses callbacks (see below), so it is challenging to get precise client metrics for the
// various steps. This helper provides a mechanism to wrap the callbacks and record the metrics appropriately.
@TargetApi(18) // Needed for BluetoothGattCallback implementation
public class BluetoothGattMetricsHelper extends BluetoothGattCallback {
    private static final String TAG = BluetoothGattMetricsHelper.class.getName();
    /**
     * Read only by this class's own callbacks, which pass its endpoint name to every metric event.
     */
    final ProvisioningEndpoint mProvisioningEndpoint;
    /**
     * Set by the request methods and reset to NONE after every connection state change, so each
     * request is matched to exactly one callback.
     */
    private ConnectionOperation mConnectionOperationInProgress;
    private final WhisperJoinSetupAttemptMetrics mSetupAttemptMetrics;
    /**
     * Shared by connect, disconnect and service discovery requests; a new request overwrites the
     * start time of any request still pending.
     */
    private long mGattOperationStartTime;

    /**
     * The requested connection operation, used to interpret the next connection state change.
     */
    public enum ConnectionOperation {
        CONNECTING,
        DISCONNECTING,
        NONE // Special value for when no operation has been called
    }

    public BluetoothGattMetricsHelper(final ProvisioningEndpoint provisioningEndpoint, final WhisperJoinSetupAttemptMetrics setupAttemptMetrics) {
        mProvisioningEndpoint = provisioningEndpoint;
        mConnectionOperationInProgress = ConnectionOperation.NONE;
        mSetupAttemptMetrics = setupAttemptMetrics;
    }

    /**
     * Must be called before the connect is issued, so the next state change is recorded as a
     * BluetoothConnect attempt with its latency.
     */
    public synchronized void onConnectRequest() {
        mConnectionOperationInProgress = ConnectionOperation.CONNECTING;
        mGattOperationStartTime = System.currentTimeMillis();
    }

    /**
     * Must be called before the disconnect is issued, so the next state change is recorded as a
     * BluetoothDisconnect attempt.
     */
    public synchronized void onDisconnectRequest() {
        mConnectionOperationInProgress = ConnectionOperation.DISCONNECTING;
        mGattOperationStartTime = System.currentTimeMillis();
    }

    /**
     * Only restarts the timer; the connection operation state is left as it is.
     */
    public synchronized void onServiceDiscoveryRequest() {
        mGattOperationStartTime = System.currentTimeMillis();
    }

    /**
     * <p>Callback indicating when GATT client has connected/disconnected to/from a remote
     * GATT server.</p>
     *
     * @param gatt     GATT client
     * @param status   Status of the GATT operation
     * @param newState Returns the new connection state. Can be one of {@link BluetoothProfile#STATE_DISCONNECTED} or
     *                 {@link BluetoothProfile#STATE_CONNECTED}
     */
    @Override
    synchronized public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
        Log.i(TAG, String.format("onConnectionStateChange operationInProgress=%s gatt=%s status=%d newState=%d", mConnectionOperationInProgress, gatt, status, newState));
        MetricEvent event;
        // The pending operation, not newState alone, decides which metric the change belongs to;
        // any state other than the expected one counts as a failure.
        switch (mConnectionOperationInProgress) {
            case CONNECTING:
                event = InternalMetricsHelper.newMetricEventForEndpoint("WhisperJoinAndroid", "BluetoothConnect", mProvisioningEndpoint.endpointName);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    event.addCounter("Success", 1.0);
                    event.addTimer("SuccessLatency", System.currentTimeMillis() - mGattOperationStartTime);
                    mSetupAttemptMetrics.internalMetrics.connectionMetrics.onConnectionEstablished();
                } else {
                    event.addCounter("Success", 0.0);
                    event.addTimer("FailureLatency", System.currentTimeMillis() - mGattOperationStartTime);
                    mSetupAttemptMetrics.internalMetrics.connectionMetrics.onConnectionAttemptFailed();
                }
                break;
            case DISCONNECTING:
                event = InternalMetricsHelper.newMetricEventForEndpoint("WhisperJoinAndroid", "BluetoothDisconnect", mProvisioningEndpoint.endpointName);
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    event.addCounter("Success", 1.0);
                    event.addTimer("SuccessLatency", System.currentTimeMillis() - mGattOperationStartTime);
                } else {
                    event.addCounter("Success", 0.0);
                    event.addTimer("FailureLatency", System.currentTimeMillis() - mGattOperationStartTime);
                }
                break;
            case NONE:
            default:
                // No operation was requested, so a disconnect here means the connection was dropped.
                event = InternalMetricsHelper.newMetricEventForEndpoint("WhisperJoinAndroid", "BluetoothConnect", mProvisioningEndpoint.endpointName);
                // A change to any other state while no operation is pending still records the
                // event, with no counter added.
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    event.addCounter("ConnectionDropped", 1.0);
                    mSetupAttemptMetrics.internalMetrics.connectionMetrics.onConnectionDropped();
                }
        }

        // Reset before recording, so a later unrequested state change is treated as a drop.
        mConnectionOperationInProgress = ConnectionOperation.NONE;
        InternalMetricsHelper.record(event);
    }

    @Override
    synchronized public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        MetricEvent event = InternalMetricsHelper.newMetricEventForEndpoint("WhisperJoinAndroid", "BluetoothServiceDiscovery", mProvisioningEndpoint.endpointName);
        // Zero is the GATT success status; any other status counts as a failed discovery.
        if (status == 0) {
            event.addTimer("SuccessLatency", System.currentTimeMillis() - mGattOperationStartTime);
            event.addCounter("Success", 1.0);
        } else {
            event.addTimer("FailureLatency", System.currentTimeMillis() - mGattOperationStartTime);
            event.addCounter("Success", 0.0);
        }
        InternalMetricsHelper.record(event);
    }
}
