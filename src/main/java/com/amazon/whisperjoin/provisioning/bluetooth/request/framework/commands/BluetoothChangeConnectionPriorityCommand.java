package com.amazon.whisperjoin.provisioning.bluetooth.request.framework.commands;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.os.Build;

import java.util.UUID;

/**
 * Command that will request a new connection priority on the BLE connection.
 * This command also assumes it will immediately succeed and will finish itself immediately
 * upon being run.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothChangeConnectionPriorityCommand extends BluetoothGattCommand<Integer> {
    /**
     * Passed unchanged to requestConnectionPriority.
     */
    private final int mRequestedPriority;
    // Random UUID identifying this command, as it targets no characteristic or descriptor.
    private final UUID mUuid = UUID.randomUUID();

    public BluetoothChangeConnectionPriorityCommand(int requestedPriority) {
        mRequestedPriority = requestedPriority;
    }

    @Override
    public boolean execute(BluetoothGatt gatt) {
        // requestConnectionPriority exists only from Lollipop on, so older releases report failure
        // here without calling into the GATT.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        // Android raises no callback for this request, so the executor completes the command right
        // after this call.
        return gatt.requestConnectionPriority(mRequestedPriority);
    }

    @Override
    public UUID getTargetUuid() {
        return mUuid;
    }
}
