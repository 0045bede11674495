// Stand-in for the identity SDK's DeviceDataStoreException (not served by any registry).
package com.amazon.identity.auth.device.api;

public class DeviceDataStoreException extends Exception {
    public DeviceDataStoreException(String message) {
        super(message);
    }
}
