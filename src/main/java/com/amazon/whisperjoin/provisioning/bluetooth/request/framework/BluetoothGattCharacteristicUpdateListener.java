/*
 * Turns GATT change callbacks into CharacteristicListener calls for one characteristic UUID. It
 * drops callbacks for other characteristics and passes short values straight to the listener. A
 * value long enough to fill the notification payload is read again in full on a new thread before
 * being passed on. The service helper creates one instance per registration, using the MTU it
 * knows at that time.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.request.framework;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.commands.BluetoothCommandProcessor;

import java.util.UUID;

/**
 * This listener will react to updates of a characteristic of a BluetoothGatt device.
 *
 */
@TargetApi(18)
public class BluetoothGattCharacteristicUpdateListener extends BluetoothGattCallback {

    private static final String TAG = BluetoothGattCharacteristicUpdateListener.class.getName();
    /**
     * The caller's listener; this wrapper only forwards values to it.
     */
    final CharacteristicListener mCharateristicListener;
    private final BluetoothCommandProcessor mBluetoothCommandProcessor;
    /**
     * The MTU copied at construction; it sets the length at which a notified value is treated as
     * possibly cut short.
     */
    private final int mMTU;
    private final UUID mBluetoothGattCharacteristicUUid;

    /* package */ BluetoothGattCharacteristicUpdateListener(final int mtu,
                                                            final BluetoothCommandProcessor bluetoothCommandProcessor,
                                                            final UUID bluetoothGattCharacteristicUUid,
                                                            final CharacteristicListener charateristicListener) {
        this.mMTU = mtu;
        this.mBluetoothCommandProcessor = bluetoothCommandProcessor;
        this.mBluetoothGattCharacteristicUUid = bluetoothGattCharacteristicUUid;
        this.mCharateristicListener = charateristicListener;
    }

    public UUID getGattCharacteristicUUID() {
        return mBluetoothGattCharacteristicUUid;
    }

    /**
     * Callback triggered as a result of a remote characteristic notification.
     */
    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        Log.d(TAG, String.format("onCharacteristicChanged  (UUID=%s)", characteristic.getUuid()));

        // Callbacks can arrive for any characteristic; only changes to the configured UUID are
        // forwarded.
        if (!mBluetoothGattCharacteristicUUid.equals(characteristic.getUuid())) {
            return;
        }

        //only read the characteristic manually if the value is at the upper limit of the MTU
        if (characteristic.getValue().length < this.mMTU - 3) {
            mCharateristicListener.onCharacteristicUpdated(characteristic.getUuid(), characteristic.getValue());

        } else {
            // read the full value on a separate thread
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The re-read value replaces the notified bytes. The wait has no timeout,
                        // so the thread blocks until the read completes or fails.
                        byte[] newUpdatedChar = mBluetoothCommandProcessor.readCharacteristic(characteristic).get();
                        mCharateristicListener.onCharacteristicUpdated(characteristic.getUuid(), newUpdatedChar);
                    } catch (Exception e) {
                        // A failed read is only logged, so the listener gets no value. A waiting
                        // SingleResponseCharacteristicListener then times out.
                        Log.wtf(TAG, "Exception caught while reading updated characteristic=" + mBluetoothGattCharacteristicUUid
                                + ", mtu=" + mMTU + ": " + e.getMessage(), e);
                    }
                }
            }.start();
        }
    }
}
