/*
 * Checked, unlike the other provisioning exceptions shown, so a parser throwing it must declare it
 * and its callers must handle it.
 */
package com.amazon.whisperjoin.provisioning.exceptions;

/**
 * Thrown when a BLE advertisement record cannot be parsed.
 */
public class InvalidAdvertisedDataException extends Exception {
    public InvalidAdvertisedDataException(String message) {
        super(message);
    }
}
