/*
 * Checks Bluetooth state through the system BluetoothManager and asks the user to turn Bluetooth
 * on. A device without an adapter is reported by throwing DeviceDoesNotHaveBluetoothException
 * rather than by returning false.
 */
package com.amazon.comppai.networking.whisperjoin.helpers;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

public class BluetoothHelper {
    /**
     * Returns whether Bluetooth is turned on; throws if the device has no
     * Bluetooth adapter.
     */
    public static boolean isBluetoothEnabled(Context context)
            throws DeviceDoesNotHaveBluetoothException {
        BluetoothManager bluetoothManager = (BluetoothManager) context
                .getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            throw new DeviceDoesNotHaveBluetoothException();
        }
        return bluetoothAdapter.isEnabled();
    }

    public static void requestBluetoothEnable(Activity activity) {
        // Shows the system prompt to enable Bluetooth; the user's answer comes back to the
        // activity's onActivityResult with request code 1.
        activity.startActivityForResult(
                new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
    }
}
