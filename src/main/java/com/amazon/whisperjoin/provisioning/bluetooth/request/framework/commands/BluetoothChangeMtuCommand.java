package com.amazon.whisperjoin.provisioning.bluetooth.request.framework.commands;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.os.Build;

import java.util.UUID;

/**
 * Command that will request a new MTU on the BLE connection.  If requesting an MTU is not
 * supported on the target then this will immediately fail.  If supported, calling execute()
 * will issue the request and the executor then waits for the event to complete it.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothChangeMtuCommand extends BluetoothGattCommand<Integer> {
    /**
     * The MTU asked for, in bytes; the peer may agree to a different value.
     */
    private final int mRequestedMtu;
    // Random UUID identifying this command, as it targets no characteristic or descriptor.
    private final UUID mUuid = UUID.randomUUID();

    public BluetoothChangeMtuCommand(int requestedMtu) {
        mRequestedMtu = requestedMtu;
    }

    @Override
    public boolean execute(BluetoothGatt gatt) {
        // requestMtu exists only from Lollipop on, so older releases report failure and the
        // executor fails the future.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        // Completion arrives later through onMtuChanged, which the executor matches by command
        // type, not by UUID.
        return gatt.requestMtu(mRequestedMtu);
    }

    @Override
    public UUID getTargetUuid() {
        return mUuid;
    }
}
