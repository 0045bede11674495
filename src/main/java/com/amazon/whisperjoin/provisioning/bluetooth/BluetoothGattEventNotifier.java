/*
 * Fans out each Android GATT client event to every registered BluetoothGattCallback, in the order
 * they were registered, so that one object can be passed to connectGatt while several listeners
 * receive the events. Listeners are added with registerBluetoothGattCallback and removed one at a
 * time or all at once. Because the list is copy-on-write, each dispatch loop iterates over a
 * snapshot. A listener that registers or removes callbacks while it is being notified therefore
 * changes only later dispatches, not the loop that is currently running. Only the events
 * overridden here are forwarded; any other BluetoothGattCallback event reaches none of the
 * listeners.
 */
package com.amazon.whisperjoin.provisioning.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Extends {@link BluetoothGattCallback} so it is able to register/unregister {@link BluetoothGattCallback} to notify other {@link BluetoothGattCallback}.
 */
@TargetApi(18)
public class BluetoothGattEventNotifier extends BluetoothGattCallback {
    private static final String TAG = BluetoothGattEventNotifier.class.getName();

    /**
     * Copy-on-write lets dispatch loops iterate without a ConcurrentModificationException when the
     * list changes mid-loop. The synchronized methods also make register and remove calls from
     * other threads wait until a dispatch in progress finishes.
     */
    final CopyOnWriteArrayList<BluetoothGattCallback> mBluetoothGattCallbacks = new CopyOnWriteArrayList<>();

    //===================================================================
    // BluetoothGattCallback methods that are overridden
    //===================================================================
    @Override
    public synchronized void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.i(TAG, String.format("onConnectionStateChange. status=%d, newState=%d", status, newState));
        // Listeners run one after another on the thread that delivers the GATT event. A listener
        // that throws stops delivery to the listeners after it.
        for (BluetoothGattCallback bluetoothGattCallback : mBluetoothGattCallbacks) {
            bluetoothGattCallback.onConnectionStateChange(gatt, status, newState);
        }
    }

    @Override
    public synchronized void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Log.i(TAG, String.format("onServicesDiscovered. status=%d", status));
        for (BluetoothGattCallback bluetoothGattCallback : mBluetoothGattCallbacks) {
            bluetoothGattCallback.onServicesDiscovered(gatt, status);
        }
    }

    @Override
    public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.i(TAG, String.format("onCharacteristicWrite. UUID:%s, status=%d", characteristic.getUuid(), status));
        for (BluetoothGattCallback bluetoothGattCallback : mBluetoothGattCallbacks) {
            bluetoothGattCallback.onCharacteristicWrite(gatt, characteristic, status);
        }
    }

    @Override
    public synchronized void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.i(TAG, String.format("onCharacteristicRead. UUID:%s, status=%d", characteristic.getUuid(), status));
        for (BluetoothGattCallback bluetoothGattCallback : mBluetoothGattCallbacks) {
            bluetoothGattCallback.onCharacteristicRead(gatt, characteristic, status);
        }
    }

    @Override
    public synchronized void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Log.i(TAG, String.format("onDescriptorWrite. UUID:%s, status=%d", descriptor.getUuid(), status));
        for (BluetoothGattCallback bluetoothGattCallback : mBluetoothGattCallbacks) {
            bluetoothGattCallback.onDescriptorWrite(gatt, descriptor, status);
        }
    }

    @Override
    public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Log.i(TAG, String.format("onCharacteristicChanged. UUID:%s", characteristic.getUuid()));
        for (BluetoothGattCallback bluetoothGattCallback : mBluetoothGattCallbacks) {
            bluetoothGattCallback.onCharacteristicChanged(gatt, characteristic);
        }
    }

    @Override
    public synchronized void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        Log.d(TAG, "onMtuChanged. MTU:" + mtu + ", status:" + status);
        // onMtuChanged is only forwarded on API 21 and above. On older releases the event is
        // logged but reaches no listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (BluetoothGattCallback bluetoothGattCallback : mBluetoothGattCallbacks) {
                bluetoothGattCallback.onMtuChanged(gatt, mtu, status);
            }
        }
    }

    //===================================================================
    // Public methods (and related)
    //===================================================================
    /**
     * @param bluetoothGattCallback {@link BluetoothGattCallback} to be registered.
     */
    public synchronized void registerBluetoothGattCallback(BluetoothGattCallback bluetoothGattCallback) {
        Log.i(TAG, String.format("registerBluetoothGattCallback %s", bluetoothGattCallback.getClass().getSimpleName()));
        // Duplicates are checked with contains, which uses equals, so registering the same
        // listener twice still delivers each event to it once.
        if (!mBluetoothGattCallbacks.contains(bluetoothGattCallback)) {
            mBluetoothGattCallbacks.add(bluetoothGattCallback);
        }
    }

    /**
     * @param bluetoothGattCallback {@link BluetoothGattCallback} to be removed.
     */
    public synchronized void removeBluetoothGattCallback(BluetoothGattCallback bluetoothGattCallback) {
        Log.i(TAG, String.format("removeBluetoothGattCallback %s", bluetoothGattCallback.getClass().getSimpleName()));
        // Removing a listener that was never registered has no effect.
        mBluetoothGattCallbacks.remove(bluetoothGattCallback);
    }

    /**
     * Clears all registered {@link BluetoothGattCallback}.
     */
    public synchronized void removeBluetoothGattCallbacks() {
        // This drops every listener at once, including ones registered by other parties, so any
        // listener still needed must be registered again afterwards.
        mBluetoothGattCallbacks.clear();
    }
}
