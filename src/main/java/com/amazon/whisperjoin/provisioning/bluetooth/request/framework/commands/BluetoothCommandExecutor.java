package com.amazon.whisperjoin.provisioning.bluetooth.request.framework.commands;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;

import com.amazon.whisperjoin.provisioning.bluetooth.BluetoothGattEventNotifier;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Executor to run Bluetooth commands, BluetoothGattCommand objects wrapped into runnables and
 * sequentially executed through the use of a single thread pool.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothCommandExecutor extends BluetoothGattCallback implements Runnable {
    private static final String TAG = BluetoothCommandExecutor.class.getName();
    private static final long REQUEST_TIMEOUT_MILLISECONDS = 5000L;
    /**
     * Counted down once by whichever matching callback arrives first; run() waits on it, and a
     * second count does nothing.
     */
    private final CountDownLatch mCommandTerminatedCountdownLatch =
            new CountDownLatch(1);
    private final BluetoothGatt mBluetoothGatt;

    private BluetoothGattEventNotifier mBluetoothGattEventNotifier;
    private final BluetoothGattCommand mGattCommand;

    public BluetoothCommandExecutor(BluetoothGatt bluetoothGatt,
                                    BluetoothGattEventNotifier bluetoothGattEventNotifier,
                                    BluetoothGattCommand bluetoothGattCommand) {
        mBluetoothGatt = bluetoothGatt;
        mBluetoothGattEventNotifier = bluetoothGattEventNotifier;

        mGattCommand = bluetoothGattCommand;
    }

    @Override
    public synchronized void onCharacteristicRead(BluetoothGatt bluetoothGatt,
                                                  BluetoothGattCharacteristic bluetoothGattCharacteristic,
                                                  int status) {

        // Callbacks for other commands can reach this listener, so only one whose characteristic
        // UUID matches the command counts.
        if(mGattCommand.getTargetUuid().equals(bluetoothGattCharacteristic.getUuid())) {
            setFutureForCurrentCommand(status, bluetoothGattCharacteristic.getValue());
            mCommandTerminatedCountdownLatch.countDown();
        }
    }

    @Override
    public synchronized void onCharacteristicWrite(BluetoothGatt bluetoothGatt,
                                                   BluetoothGattCharacteristic bluetoothGattCharacteristic,
                                                   int status) {
        if(mGattCommand.getTargetUuid().equals(bluetoothGattCharacteristic.getUuid())) {
            setFutureForCurrentCommand(status);
            mCommandTerminatedCountdownLatch.countDown();
        }
    }

    @Override
    public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status) {
        if(mGattCommand.getTargetUuid().equals(descriptor.getUuid())) {
            setFutureForCurrentCommand(status);
            mCommandTerminatedCountdownLatch.countDown();
        }
    }

    @Override
    public void onMtuChanged(final BluetoothGatt gatt, int mtu, int status) {
        // MTU changes carry no UUID, so the command type is matched instead.
        if(mGattCommand instanceof BluetoothChangeMtuCommand) {
            setFutureForCurrentCommand(status, mtu);
            mCommandTerminatedCountdownLatch.countDown();
        }
    }

    @Override
    public void run() {
        try {
            // Register before execute() so a callback that fires straight away is not missed; the
            // finally block always unregisters.
            mBluetoothGattEventNotifier.registerBluetoothGattCallback(this);
            // After a failed start run() still goes on to wait, so the thread blocks until the
            // timeout; the future is already failed by then.
            if (!mGattCommand.execute(mBluetoothGatt)) {
                mGattCommand.onFailure(new RuntimeException(String.format("Failed to initiate " +
                        "BluetoothGattCommand command. UUID=%s", mGattCommand.getTargetUuid())));
            }

            // This command gets no callback, so it is completed with success right away and the
            // latch is never awaited.
            if(mGattCommand instanceof BluetoothChangeConnectionPriorityCommand) {
                // There is no callback or indication of success or failure here so we'll just
                // finish and hope for the best.
                setFutureForCurrentCommand(BluetoothGatt.GATT_SUCCESS);
                return;
            }

            //Block waiting for a "success" or "failure" request from the command to finish.
            //In all cases of failing, we do not want to kill this thread, as the executor
            //needs to be available to service the next runnable. This is why we fail the
            //command's future instead of throwing a RuntimeException directly.
            if (!mCommandTerminatedCountdownLatch.await(
                    REQUEST_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)) {
                mGattCommand.onFailure(new RuntimeException(String.format("Timed out executing GATT" +
                        " command. UUID=%s", mGattCommand.getTargetUuid())));
            }

        } catch (InterruptedException exception) {
            mGattCommand.onFailure(exception);
        } finally {
            mBluetoothGattEventNotifier.removeBluetoothGattCallback(this);
        }
    }

    private void setFutureForCurrentCommand(int status) {
        setFutureForCurrentCommand(status, null);
    }

    /** Sets the future with success or failure depending on the status and data from the command.
     * If there is data, it will check that the length of that data is 512 bytes or below.  If the
     * data is too long then this will fail with a RuntimeException.
     *
     * @param status Status code from the GATT command.
     * @param data Data that was returned via callback from the GATT Command.
     */
    protected void setFutureForCurrentCommand(int status, byte[] data) {
        // Any non-success status fails; a success whose payload is over 512 bytes fails too. A
        // null payload, as for writes, passes the length check.
        if (status != BluetoothGatt.GATT_SUCCESS || (data != null && data.length > 512)) {
            if(data != null && data.length > 512) {
                mGattCommand.onFailure(
                    new RuntimeException(String.format("Received data length was greater than 512" +
                        " bytes. UUID=%s, status=%d",
                        mGattCommand.getTargetUuid(),
                        status))
                );
            } else {
                mGattCommand.onFailure(
                    new RuntimeException(String.format("Failed to execute GATT command. UUID=%s," +
                        " status=%d",
                        mGattCommand.getTargetUuid(),
                        status))
                );
            }
        } else {
            mGattCommand.onComplete(data);
        }
    }

    /**
     * Separate overload for MTU results, since an int cannot go through the byte[] path.
     */
    protected void setFutureForCurrentCommand(final int status, int mtu) {
        if(status == BluetoothGatt.GATT_SUCCESS) {
            mGattCommand.onComplete(mtu);
        } else {
            mGattCommand.onFailure(new RuntimeException("Failed to execute gatt command."));
        }
    }
}
