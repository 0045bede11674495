package com.amazon.comppai.networking.whisperjoin.helpers;

/**
 * Thrown when an operation needs Bluetooth switched on and it is off.
 */
public class BluetoothDisabledException extends Exception {
    /** Requested operation requires Bluetooth to be turned on */
    public BluetoothDisabledException() {
        super("Bluetooth is disabled");
    }
}
