package com.amazon.whisperjoin.provisioning.bluetooth.request.framework.commands;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;
import android.util.Log;

import com.amazon.whisperjoin.provisioning.bluetooth.BluetoothGattEventNotifier;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Processor which sequentially executes generic BluetoothGattCommand objects.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothCommandProcessor {
    private static final String TAG = BluetoothCommandProcessor.class.getName();
    /**
     * Holds at most 20 waiting commands; one more beyond that is rejected by the pool, and
     * execute() then throws.
     */
    private static final BlockingQueue<Runnable> mRunnableQueue =
            new ArrayBlockingQueue<Runnable>(20);
    /**
     * One worker thread shared by every processor instance, so GATT operations from all
     * connections run one at a time in submission order.
     */
    private static final ThreadPoolExecutor mThreadPoolExecutor =
            new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, mRunnableQueue);

    private final BluetoothGatt mBluetoothGatt;
    private final BluetoothGattEventNotifier mBluetoothGattEventNotifier;

    public BluetoothCommandProcessor(BluetoothGatt bluetoothGatt,
            BluetoothGattEventNotifier bluetoothGattEventNotifier) {
        Log.d(TAG,"New BluetoothCommandProcessor");

        mBluetoothGatt = bluetoothGatt;
        mBluetoothGattEventNotifier = bluetoothGattEventNotifier;
    }

    /**
     * Call this method to execute a Bluetooth Descriptor write request and get notified of its
     * result. This should therefore be called when making a GATT request asynchronously.
     *
     * @return A future which can be used to check for success or failure of the request and
     * block on completion.
     */
    public synchronized Future<Void> writeDescriptor(final BluetoothGattDescriptor bluetoothGattDescriptor) {
        Log.d(TAG,"Starting Descriptor Write Command");

        BluetoothDescriptorWriteCommand cmd = new BluetoothDescriptorWriteCommand(bluetoothGattDescriptor);
        BluetoothCommandExecutor executor =
                new BluetoothCommandExecutor(mBluetoothGatt, mBluetoothGattEventNotifier, cmd);
        // Returns at once; the command runs later on the shared worker thread, and its future
        // completes when the operation ends.
        mThreadPoolExecutor.execute(executor);
        // The future belongs to the command, so callers can wait on it while the executor
        // completes or fails it.
        return cmd.getResult();
    }

    /**
     * Call this method to execute a Bluetooth Characteristic write request and get notified of its
     * result. This should therefore be called when making a GATT request asynchronously.
     *
     * @return A future which can be used to check for success or failure of the request
     * and block on completion.
     */
    public synchronized Future<Void> writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        Log.d(TAG,"Starting Characteristic Write Command");

        BluetoothCharacteristicWriteCommand cmd =
                new BluetoothCharacteristicWriteCommand(characteristic);
        BluetoothCommandExecutor executor =
                new BluetoothCommandExecutor(mBluetoothGatt, mBluetoothGattEventNotifier, cmd);
        mThreadPoolExecutor.execute(executor);
        return cmd.getResult();
    }

    /**
     * Call this method to execute a Bluetooth Characteristic read request and get notified of its
     * result. This should therefore be called when making a GATT request asynchronously.
     *
     * @return A future which can be used to check for success or failure of the request
     * and the value read.
     */
    public synchronized Future<byte[]> readCharacteristic(BluetoothGattCharacteristic characteristic) {
        Log.d(TAG,"Starting Characteristic Read Command");

        BluetoothCharacteristicReadCommand cmd =
                new BluetoothCharacteristicReadCommand(characteristic);
        BluetoothCommandExecutor executor =
                new BluetoothCommandExecutor(mBluetoothGatt, mBluetoothGattEventNotifier, cmd);
        mThreadPoolExecutor.execute(executor);
        return cmd.getResult();
    }

    /**
     * Asynchronously makes a request to update the MTU size being used on a BLE connection.  If
     * the system does not support MTU changes, the future fails.
     *
     * @param desiredMtu The largest packet size this connection should allow for send and
     *                              receive data.
     * @return A future that will return the agreed upon MTU size in bytes.
     */
    public synchronized Future<Integer> requestNewMtu(final int desiredMtu) {
        Log.d(TAG,"Starting New MTU Request");

        BluetoothChangeMtuCommand cmd = new BluetoothChangeMtuCommand(desiredMtu);
        BluetoothCommandExecutor executor =
                new BluetoothCommandExecutor(mBluetoothGatt, mBluetoothGattEventNotifier, cmd);
        mThreadPoolExecutor.execute(executor);
        // Completes with the MTU reported by onMtuChanged, which may differ from desiredMtu.
        return cmd.getResult();
    }

    /**
     * Requests a change in connection priority.  The change priority is not guaranteed to be granted
     * by the remote system.  If the system is not running the appropriate version of Android the
     * future fails and the priority change will not be issued.
     *
     * @param connectionPriority The priority of the change request.
     * @return A future that is finalized immediately after the request is given.
     */
    public synchronized Future<Integer> requestNewConnectionPriority(final int connectionPriority) {
        Log.d(TAG,"Starting New Connection Priority Request");

        BluetoothChangeConnectionPriorityCommand cmd =
                new BluetoothChangeConnectionPriorityCommand(connectionPriority);
        BluetoothCommandExecutor executor =
                new BluetoothCommandExecutor(mBluetoothGatt, mBluetoothGattEventNotifier, cmd);
        mThreadPoolExecutor.execute(executor);
        // Completes at once after the request is issued, with no confirmation from the remote
        // device.
        return cmd.getResult();
    }
}
