package com.amazon.whisperjoin.provisioning.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A ConnectionWatchDog is used for closing Bluetooth GATT connections after a set amount of time from connection.
 * It will generate a monitor task for each Bluetooth connection that must be canceled when the corresponding connection closes.
 * For example, if a connection is monitored but the {@link BluetoothGatt} disconnects,
 * the corresponding monitoring task must be canceled.
 */
@TargetApi(18)
public class ConnectionWatchDog {
    private static final String TAG = ConnectionWatchDog.class.getName();

    private Timer mTimer;
    private final long mTimeout;

    /**
     * 3600 * 1000 ms = 3,600,000 ms, one hour from the connect call.
     */
    static final long CONNECTION_TIMEOUT_MILLIS = 3600 * 1000; // 1hr
    private static ConnectionWatchDog sInstance;

    private ConnectionWatchDog(long connectionTimeoutMillis) {
        mTimeout = connectionTimeoutMillis;
        mTimer = new Timer();
    }

    public static ConnectionWatchDog getInstance() {
        return getInstance(CONNECTION_TIMEOUT_MILLIS);
    }

    /**
     * Creates a singleton instance if one does not exist and then returns the instance.
     *
     * If the singleton was already instantiated with a different connection timeout,
     * the passed in timeout is ignored and the existing one keeps being used.
     * @param connectionTimeoutMillis the timeout for this connection to timeout in milliseconds
     */
    public static synchronized ConnectionWatchDog getInstance(long connectionTimeoutMillis) {
        // Only the first call sets the timeout; later timeouts are ignored for the life of the
        // process.
        if (sInstance == null) {
            sInstance = new ConnectionWatchDog(connectionTimeoutMillis);
        }
        return sInstance;
    }

    /**
     * Sets a new connection watch dog task for a given connection.
     * @return a task to cancel when the BLE connection closes, the task instance it is unsafe to utilize after cancellation.
     */
    public TimerTask newTask(BluetoothGatt bluetoothGatt) {
        // Needs bluetoothGatt to be non-null, as the device name is read here.
        Log.e(TAG, String.format("Started ConnectionWatchDog timer for connection to device (%s).",
                bluetoothGatt.getDevice().getName()));
        ConnectionWatchDogTask task = new ConnectionWatchDogTask(bluetoothGatt);
        // One shared Timer runs all tasks on a single thread, so a slow task delays the others.
        mTimer.schedule(task, mTimeout);
        return task;
    }

    private static class ConnectionWatchDogTask extends TimerTask {
        private static final String TAG = ConnectionWatchDogTask.class.getName();
        private BluetoothGatt mBluetoothGatt;
        public ConnectionWatchDogTask(BluetoothGatt bluetoothGatt) {
            mBluetoothGatt = bluetoothGatt;
        }

        /**
         * Disconnects the BluetoothGatt connection if it hasn't already been cancelled (default behavior)
         */
        @Override
        public void run() {
            Log.e(TAG, String.format("Connection to device (%s) has been open for an hour. Closing connection.",
                    mBluetoothGatt.getDevice().getName()));
            // Only disconnects; closing the GATT and releasing resources is left to the
            // connection's close().
            mBluetoothGatt.disconnect();
        }
    }
}
