package com.amazon.whisperjoin.provisioning.bluetooth.request.framework.commands;

import android.bluetooth.BluetoothGatt;

import com.google.common.util.concurrent.SettableFuture;

import java.util.UUID;
import java.util.concurrent.Future;

/**
 * Defines a Bluetooth Gatt command that can be executed and can then listen for callback events
 * to determine when some operation has succeeded or failed.  The objects derived from this are also
 * expected to contain any objects required to perform the operation being requested from the
 * GATT server.
 *
 * @param <O> Type of result returned via the result future.
 */
public abstract class BluetoothGattCommand<O> {
    /**
     * Each command owns a single result future; it is completed through onComplete or onFailure.
     */
    private final SettableFuture<O> mResultFuture =
            SettableFuture.create();

    /**
     * Begins an async operation on the BLE gatt.
     *
     * @param gatt The gatt that will perform the operation.
     * @return true if the operation was run successfully, false otherwise.
     */
    public abstract boolean execute(BluetoothGatt gatt);

    /**
     * When informed of an operation that this command expects a callback for,
     * or when informed of operation failure then this should be called to stop the command from
     * further execution and for further callbacks.
     *
     * @param failureReason The thrown exception that caused the failure.
     */
    public void onFailure(Exception failureReason) {
        // The executor can call this more than once for a command, such as on a start failure
        // followed by a timeout.
        mResultFuture.setException(failureReason);
    }

    /**
     * When informed of an operation that this command expects a callback for
     * and wants to stop future callbacks or execution then this should be called.  The result
     * future of this command will then be complete.
     *
     * @param result The result of the command.
     */
    public void onComplete(O result) {
        // Called from the executor's thread or from a GATT callback, whichever ends the command
        // first.
        mResultFuture.set(result);
    }

    /**
     * Gets a result that will be complete when the command either succeeds or fails.
     *
     * @return A result Future that will complete upon finalization of the command.
     */
    public Future<O> getResult() {
        return mResultFuture;
    }

    /**
     * Gets the UUID of the characteristic/descriptor that this command targets.
     *
     * @return The UUID of the target consumer of this command.
     */
    public abstract UUID getTargetUuid();
}
