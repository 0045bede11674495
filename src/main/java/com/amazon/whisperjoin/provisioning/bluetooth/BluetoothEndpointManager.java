/*
 * Keeps one BluetoothGattConnection per ProvisioningEndpoint in a map and routes every endpoint
 * operation to that connection. connect creates or reuses the entry and passes the manager itself
 * as the GATT callback. discoverServices, getServiceEndpoint, disconnect and
 * deregisterEndpointEventCallback act only on endpoints already in the map. When a disconnected
 * state arrives, the manager finds the entry whose Bluetooth device matches, closes that
 * connection and drops it from the map, so a later connect for the endpoint builds a new
 * connection.
 */
package com.amazon.whisperjoin.provisioning.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.amazon.whisperjoin.provisioning.EndpointEventCallback;
import com.amazon.whisperjoin.provisioning.EndpointManager;
import com.amazon.whisperjoin.provisioning.ProvisioningEndpoint;
import com.amazon.whisperjoin.provisioning.ServiceEndpoint;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The BluetoothEndpointManager enables the user to interface with Bluetooth devices.
 * As described by EndpointManager a ProvisioningEndpoint with a valid Bluetooth device embedded
 * must be the argument to the EndpointManager methods. A ServiceEndpoint will be required in order
 * to pass information OTA to the endpoints for provisioning.
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothEndpointManager extends BluetoothGattCallback implements EndpointManager {
    private static final String TAG = BluetoothEndpointManager.class.getName();

    final Context mContext;
    /**
     * Entries are added only by connect and removed only by onConnectionStateChange after a
     * disconnect.
     */
    final Map<ProvisioningEndpoint, BluetoothGattConnection> mBluetoothGattConnections =
            new HashMap<>();
    /**
     * Handed to each connection the manager creates.
     */
    final ConnectionWatchDog mConnectionWatchDog;

    /**
     * Method to initialize the BluetoothEndpointManager.
     */
    public BluetoothEndpointManager(final Context applicationContext, final ConnectionWatchDog connectionWatchDog) {
        // Stores the application-wide context rather than the caller's context, which can be
        // shorter lived.
        mContext = applicationContext.getApplicationContext();
        mConnectionWatchDog = connectionWatchDog;
    }

    public BluetoothEndpointManager(final Context applicationContext) {
        // Falls back to the shared watchdog from ConnectionWatchDog.getInstance.
        this(applicationContext.getApplicationContext(), ConnectionWatchDog.getInstance());
    }

    @Override
    public synchronized void connect(ProvisioningEndpoint endpoint,
                                     EndpointEventCallback endpointEventCallback,
                                     WhisperJoinSetupAttemptMetrics whisperJoinSetupAttemptMetrics)
    {
        // Checked before the endpoint enters the map, which lets onConnectionStateChange call
        // equals on every tracked device without a null check.
        if (endpoint.radioInfo.bluetoothDevice == null) {
            throw new IllegalArgumentException("ProvisioningEndpoint provided is not a valid Bluetooth device.");
        }


        Log.i(TAG, String.format("Connecting to endpoint (%s), endpointEventCallback(%s)", endpoint, endpointEventCallback));
        // An existing connection for the endpoint is reused, so repeated connect calls reach the
        // same connection object instead of opening a second one.
        BluetoothGattConnection bluetoothGattConnection = mBluetoothGattConnections.get(endpoint);
        if (bluetoothGattConnection == null)
        {
            bluetoothGattConnection = new BluetoothGattConnection(mContext, mConnectionWatchDog);
            mBluetoothGattConnections.put(endpoint, bluetoothGattConnection);
        }
        bluetoothGattConnection.connect(this, endpoint, endpointEventCallback, whisperJoinSetupAttemptMetrics);
    }

    @Override
    public synchronized void deregisterEndpointEventCallback(ProvisioningEndpoint endpoint) {
        Log.i(TAG, String.format("deregistering EndpointEventCallback" +
                "for provisioningEndpoint(%s)", endpoint));
        BluetoothGattConnection bluetoothGattConnection = mBluetoothGattConnections.get(endpoint);

        // Unlike disconnect, an untracked endpoint here only logs a warning.
        if (bluetoothGattConnection == null) {
            Log.w(TAG, "Failed to deregister callback for untracked endpoint");
            return;
        }

        bluetoothGattConnection.deregisterEndpointEventCallback();
    }

    @Override
    public synchronized void disconnect(ProvisioningEndpoint endpoint) {
        Log.i(TAG, String.format("disconnecting provisioningEndpoint(%s)", endpoint));
        BluetoothGattConnection bluetoothGattConnection = mBluetoothGattConnections.get(endpoint);

        // Throws for an endpoint that was never connected through this manager or was already
        // removed after a disconnect.
        if (bluetoothGattConnection == null) {
            throw new IllegalArgumentException("No tracked connection exists " +
                    "for the ProvisioningEndpoint." +
                    "Please ensure that you are using the SDK to connect to ProvisioningEndpoints");
        }

        // The entry stays in the map; it is removed only when the disconnected state reaches
        // onConnectionStateChange.
        bluetoothGattConnection.disconnect();
    }

    @Override
    public synchronized void discoverServices(ProvisioningEndpoint endpoint) {
        BluetoothGattConnection bluetoothGattConnection = mBluetoothGattConnections.get(endpoint);
        if (bluetoothGattConnection == null) {
            throw new IllegalArgumentException("No tracked connection exists to the given provisioning endpoint. " +
                    "Please connect to the ProvisioningEndpoint before discovering services");
        }
        bluetoothGattConnection.discoverServices();
    }

    @Override
    public synchronized ServiceEndpoint getServiceEndpoint(ProvisioningEndpoint provisioningEndpoint,
                                              ServiceEndpoint.Type type)
    {
        // Defaults overrideMtu to true.
        return getServiceEndpoint(provisioningEndpoint, type, true);
    }

    @Override
    public ServiceEndpoint getServiceEndpoint(ProvisioningEndpoint provisioningEndpoint,
                                              ServiceEndpoint.Type type, boolean overrideMtu)
    {
        // Uses the same untracked-endpoint check as discoverServices, so getServiceEndpoint
        // requires a prior connect.
        BluetoothGattConnection bluetoothGattConnection = mBluetoothGattConnections.get(provisioningEndpoint);
        if (bluetoothGattConnection == null) {
            throw new IllegalArgumentException("No tracked connection exists to the given provisioning endpoint. " +
                    "Please connect to the ProvisioningEndpoint before discovering services");
        }

        return bluetoothGattConnection.getServiceEndpoint(type, overrideMtu);

    }

    @Override
    public synchronized void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.i(TAG, String.format("BluetoothEndpointManager onConnectionStateChanged (state=%d)", newState));

        /*
         * When a device disconnects, close the Gatt connection of the tracked endpoint for that
         * device and stop tracking it.
         */
        if (newState == BluetoothProfile.STATE_DISCONNECTED)
        {
            // After the loop this holds the matching key, or null when no tracked endpoint's
            // device matches the GATT device.
            ProvisioningEndpoint provisioningEndpoint = null;
            Iterator<Map.Entry<ProvisioningEndpoint, BluetoothGattConnection>> iterator =
                    mBluetoothGattConnections.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry<ProvisioningEndpoint, BluetoothGattConnection> entry = iterator.next();
                provisioningEndpoint = entry.getKey();
                BluetoothGattConnection bluetoothGattConnection = entry.getValue();
                // Compares each tracked endpoint's platform BluetoothDevice with the device the
                // event came from; only the first match is closed.
                if (provisioningEndpoint.radioInfo.bluetoothDevice.equals(gatt.getDevice()))
                {
                    Log.i(TAG, String.format("Closing Gatt connection for provisioning endpoint (%s)", provisioningEndpoint));
                    bluetoothGattConnection.close();
                    break;
                } else
                {
                    Log.i(TAG, String.format("Tracked provisioning endpoint (%s) does not match " +
                            "disconnected bluetooth device.", provisioningEndpoint));
                    // Reset so that the last non-matching key seen is not removed after the loop.
                    provisioningEndpoint = null;
                }
            }

            // Removal happens after the loop has exited via break, so the map is not changed while
            // its iterator is in use.
            if (provisioningEndpoint != null) {
                //remove tracking for this endpoint
                mBluetoothGattConnections.remove(provisioningEndpoint);
            }
        }
    }
}
