package com.amazon.whisperjoin.provisioning.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.amazon.whisperjoin.provisioning.EndpointEventCallback;
import com.amazon.whisperjoin.provisioning.ProvisioningEndpoint;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Adapter to push Android Bluetooth endpoint events into a WhisperJoin {@link EndpointEventCallback}.
 *
 * <p>When created, examines the current BLE GATT state to determine if we've already connected to this endpoint.
 * If so, passes along notice of the established link to the given {@link EndpointEventCallback}.</p>
 */
@TargetApi(18)
public class EndpointEventCallbackAdapter extends BluetoothGattCallback {
    private static final String TAG = EndpointEventCallbackAdapter.class.getName();
    final ProvisioningEndpoint mProvisioningEndpoint;
    final EndpointEventCallback mEndpointEventCallback;
    final BluetoothManager mBluetoothManager;
    final int STATE_UNKNOWN = -1;
    /**
     * Holds the last GATT state forwarded to the client so repeated callbacks for the same state
     * are dropped. Starts at STATE_UNKNOWN (-1), which matches no real state, so the first real
     * callback is always forwarded.
     */
    volatile int mPreviousGattState = STATE_UNKNOWN;

    public EndpointEventCallbackAdapter(ProvisioningEndpoint provisioningEndpoint, EndpointEventCallback eventCallback, BluetoothManager bluetoothManager) {
        this.mProvisioningEndpoint = provisioningEndpoint;
        this.mEndpointEventCallback = eventCallback;
        this.mBluetoothManager = bluetoothManager;
        // Runs during construction, before the adapter is passed to any GATT connect call, so a
        // link that already exists is reported even though no onConnectionStateChange will arrive
        // for it.
        notifyIfConnected();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.i(TAG, String.format("onConnectionStateChange status(%d), state(%d)", status, newState));
        // Repeated callbacks for the same state are not forwarded to the client.
        if (newState == mPreviousGattState) {
            Log.i(TAG, "Duplicate state callback. Not notifying client.");
        } else {
            // Only CONNECTED and DISCONNECTED reach the client, as 1 and 0. Intermediate states
            // such as CONNECTING are not forwarded but are still stored as the previous state, so
            // a later CONNECTED after them is forwarded.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                // The success flag comes from the GATT status, not from the state. A CONNECTED
                // state with a non-success status is reported as a failed connection.
                mEndpointEventCallback.onConnectionStateChanged(mProvisioningEndpoint, status == BluetoothGatt.GATT_SUCCESS, 1);
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                mEndpointEventCallback.onConnectionStateChanged(mProvisioningEndpoint, status == BluetoothGatt.GATT_SUCCESS, 0);

            }
            mPreviousGattState = newState;
        }
    }

    @Override
    public synchronized void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            mEndpointEventCallback.onServiceDiscoveryComplete(mProvisioningEndpoint, true);
        } else {
           mEndpointEventCallback.onServiceDiscoveryComplete(mProvisioningEndpoint, false);
        }
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal adapters always hash
        // equally. The BluetoothManager and the last state are left out of both.
        return new HashCodeBuilder().append(mProvisioningEndpoint)
                .append(mEndpointEventCallback).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        return  this == other ||
                other instanceof EndpointEventCallbackAdapter &&
                ((EndpointEventCallbackAdapter) other).mProvisioningEndpoint.equals(mProvisioningEndpoint) &&
                ((EndpointEventCallbackAdapter) other).mEndpointEventCallback.equals(mEndpointEventCallback);

    }

    /**
     * Looks up the current Gatt connection state for the given endpoint. If we're already connected at the time
     * we were constructed, then notify listeners that we're connected even though we didn't necessarily get a
     * BluetoothCallback for that.
     */
    private void notifyIfConnected() {
        int gattState = mBluetoothManager.getConnectionState(mProvisioningEndpoint.radioInfo.bluetoothDevice, BluetoothProfile.GATT);
        if (gattState == BluetoothGatt.STATE_CONNECTED) {
            Log.i(TAG, "Endpoint connected on initialization. Notifying client of connected state.");
            // Records CONNECTED as the previous state so the first CONNECTED callback from the
            // stack is treated as a duplicate and not reported a second time.
            mEndpointEventCallback.onConnectionStateChanged(mProvisioningEndpoint, true, 1);
            mPreviousGattState = BluetoothGatt.STATE_CONNECTED;
        }
    }
}
