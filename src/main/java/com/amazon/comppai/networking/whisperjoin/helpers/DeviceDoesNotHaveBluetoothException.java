package com.amazon.comppai.networking.whisperjoin.helpers;

/**
 * Thrown when the device has no Bluetooth adapter at all.
 */
public class DeviceDoesNotHaveBluetoothException extends Exception {
    /** Indicates the user's device does not support Bluetooth */
    public DeviceDoesNotHaveBluetoothException() {
        super("This device does not have Bluetooth");
    }
}
