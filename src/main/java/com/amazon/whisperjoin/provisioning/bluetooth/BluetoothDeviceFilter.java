/*
 * Decides whether parsed advertisement data comes from a provisionable device: the provisioning
 * service UUID must be among the advertised UUIDs, and the manufacturer data must start with the
 * two expected manufacturer id bytes.
 */
package com.amazon.whisperjoin.provisioning.bluetooth;

import com.amazon.whisperjoin.provisioning.constants.BluetoothConstants;

import java.util.List;
import java.util.UUID;

public class BluetoothDeviceFilter {
    private static final String TAG = BluetoothDeviceFilter.class.getName();

    public boolean accept(AdvertisedData ad) {
        // Evaluated left to right with short-circuiting, so a null argument returns false before
        // getUUIDs is called, and the manufacturer data is checked only once the UUID is found.
        return (ad != null) &&
                isProvisionableDevice(ad.getUUIDs()) &&
                isAmazonDevice(ad.getManufacturerData());
    }

    private boolean isProvisionableDevice(List<UUID> uuids) {
        boolean isProvisionable = false;
        for (UUID uuid : uuids) {
            if (uuid.equals(BluetoothConstants.DEVICE_PROVISIONING_SERVICE_UUID)) {
                isProvisionable = true;
                break;
            }
        }
        return isProvisionable;
    }

    private boolean isAmazonDevice(byte[] manufacturerData) {
        return manufacturerData != null &&
                manufacturerData.length >= 2 &&
                // the first two bytes (0x71, 0x01) hold the bluetooth manufacturer id
                (113 == manufacturerData[0] && 1 == manufacturerData[1]) &&
                (113 == manufacturerData[0] && 1 == manufacturerData[1]);
    }
}
