package com.amazon.whisperjoin.provisioning;

import android.bluetooth.BluetoothDevice;
import android.net.wifi.WifiInfo;

import com.google.common.base.Objects;

public class RadioInfo {
    public final BluetoothDevice bluetoothDevice;
    public final WifiInfo deviceWifiInfo;

    public RadioInfo(BluetoothDevice aBluetoothDevice, WifiInfo aWifiInfo) {
        bluetoothDevice = aBluetoothDevice;
        this.deviceWifiInfo = aWifiInfo;
    }

    /**
     * When both have both radios, both addresses must match. Otherwise one shared radio is enough.
     * No shared radio gives false.
     */
    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other instanceof RadioInfo) {
            RadioInfo radioData = (RadioInfo) other;

            if (radioData.bluetoothDevice != null && radioData.deviceWifiInfo != null &&
                    bluetoothDevice != null && deviceWifiInfo != null) {
                // Throws NullPointerException if a Bluetooth address or BSSID is null.
                result = bluetoothDevice != null &&
                        deviceWifiInfo != null &&
                        radioData.bluetoothDevice.getAddress().equals(bluetoothDevice.getAddress()) &&
                        radioData.deviceWifiInfo.getBSSID().equals(deviceWifiInfo.getBSSID());

            } else if (radioData.bluetoothDevice != null && bluetoothDevice != null) {
                result = radioData.bluetoothDevice.getAddress().equals(bluetoothDevice.getAddress());

            } else if (radioData.deviceWifiInfo != null && deviceWifiInfo != null) {
                result = radioData.deviceWifiInfo.getBSSID().equals(deviceWifiInfo.getBSSID());
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // One shared radio is enough for equality, so no single address can be hashed
        return 0;
    }
}
