package com.amazon.whisperjoin.provisioning.bluetooth.request.framework.commands;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;

import java.util.UUID;

/**
 * Command which performs a write of a Bluetooth descriptor, and reports back on its success
 * or failure.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothDescriptorWriteCommand extends BluetoothGattCommand<Void> {
    final BluetoothGattDescriptor mDescriptor;

    public BluetoothDescriptorWriteCommand(BluetoothGattDescriptor descriptor) {
        mDescriptor = descriptor;
    }

    @Override
    public boolean execute(BluetoothGatt gatt) {
        // A false return means the write was never started; the outcome arrives later in
        // onDescriptorWrite.
        return gatt.writeDescriptor(mDescriptor);
    }

    @Override
    public UUID getTargetUuid() {
        // The executor matches descriptor callbacks against this UUID, so descriptors sharing a
        // UUID on different characteristics cannot be told apart.
        return mDescriptor.getUuid();
    }
}
