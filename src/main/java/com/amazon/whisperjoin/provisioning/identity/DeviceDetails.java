/*
 * Holds five strings with no checks, so any may be null. The constructor takes the serial number
 * before the model number, and since all five are Strings, swapped arguments still compile.
 */
package com.amazon.whisperjoin.provisioning.identity;

/**
 * The identity the remote device reports through its device information service.
 */
public class DeviceDetails {
    public final String manufacturer;
    public final String serialNumber;
    public final String modelNumber;
    public final String hardwareRevision;
    public final String firmwareRevision;

    public DeviceDetails(String manufacturer, String serialNumber, String modelNumber,
                         String hardwareRevision, String firmwareRevision) {
        this.manufacturer = manufacturer;
        this.serialNumber = serialNumber;
        this.modelNumber = modelNumber;
        this.hardwareRevision = hardwareRevision;
        this.firmwareRevision = firmwareRevision;
    }
}
