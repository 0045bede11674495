package com.amazon.whisperjoin.provisioning.bluetooth.request.framework.commands;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import java.util.UUID;

/**
 * Command which performs a write of a Bluetooth characteristic, and reports back on its success
 * or failure.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothCharacteristicWriteCommand extends BluetoothGattCommand<Void> {
    final BluetoothGattCharacteristic mCharacteristic;

    public BluetoothCharacteristicWriteCommand(BluetoothGattCharacteristic characteristic) {
        mCharacteristic = characteristic;
    }

    @Override
    public boolean execute(BluetoothGatt gatt) {
        // A false return means the write was never started; the outcome arrives later in
        // onCharacteristicWrite.
        return gatt.writeCharacteristic(mCharacteristic);
    }

    @Override
    public UUID getTargetUuid() {
        // The executor matches write callbacks against this UUID, so two characteristics sharing a
        // UUID cannot be told apart.
        return mCharacteristic.getUuid();
    }
}
