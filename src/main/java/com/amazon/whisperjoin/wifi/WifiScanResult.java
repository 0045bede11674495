/*
 * Adds the frequency and signal strength reported by the scan, stored unchecked; validity comes
 * from the inherited isValid.
 */
package com.amazon.whisperjoin.wifi;

/**
 * A network seen by the remote device's Wi-Fi scan.
 */
public class WifiScanResult extends WifiNetwork {
    private final int frequency;
    private final int rssi;

    public WifiScanResult(String ssid, WifiKeyManagement keyMgmt, int frequency, int rssi) {
        super(ssid, keyMgmt);
        this.frequency = frequency;
        this.rssi = rssi;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getRssi() {
        return rssi;
    }
}
