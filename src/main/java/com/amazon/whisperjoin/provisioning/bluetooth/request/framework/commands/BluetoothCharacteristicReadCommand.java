package com.amazon.whisperjoin.provisioning.bluetooth.request.framework.commands;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import java.util.UUID;

/**
 * Command which performs a read of a Bluetooth characteristic, and reports back on its success
 * or failure.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothCharacteristicReadCommand extends BluetoothGattCommand<byte[]> {
    final BluetoothGattCharacteristic mCharacteristic;

    public BluetoothCharacteristicReadCommand(BluetoothGattCharacteristic characteristic) {
        mCharacteristic = characteristic;
    }

    @Override
    public boolean execute(BluetoothGatt gatt) {
        // A false return means the read was never started; the value arrives later in
        // onCharacteristicRead.
        return gatt.readCharacteristic(mCharacteristic);
    }

    @Override
    public UUID getTargetUuid() {
        // The executor matches read callbacks against this UUID, so two characteristics sharing a
        // UUID cannot be told apart.
        return mCharacteristic.getUuid();
    }
}
