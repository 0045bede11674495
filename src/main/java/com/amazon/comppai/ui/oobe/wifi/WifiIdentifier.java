/*
 * A value object keyed on SSID and key management. Because equals and hashCode use the same two
 * fields, it can serve as a hash map or set key.
 */
package com.amazon.comppai.ui.oobe.wifi;

import com.amazon.comppai.utils.LogUtils;
import com.amazon.whisperjoin.wifi.WifiKeyManagement;

import java.util.Objects;

/**
 * Uniquely identifies a Wi-Fi network by its SSID and key management.
 */
public class WifiIdentifier {
    private String ssid;
    private WifiKeyManagement keyManagement;

    public WifiIdentifier(String ssid, WifiKeyManagement keyManagement) {
        this.ssid = ssid;
        this.keyManagement = keyManagement;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Requires an exact class match, so a subclass instance never equals a WifiIdentifier.
        if ((other == null) || (getClass() != other.getClass())) return false;
        WifiIdentifier that = (WifiIdentifier)other;
        // Null-safe on both fields: two identifiers with null SSIDs and the same key management
        // are equal.
        return Objects.equals(ssid, that.ssid) &&
                Objects.equals(keyManagement, that.keyManagement);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ssid, keyManagement);
    }

    @Override
    public String toString() {
        // The SSID goes through LogUtils.scrub before it is printed.
        return "WiFiIdentifier{" +
                "ssid=" + LogUtils.scrub(ssid) +
                ", keyMgmt=" + keyManagement.name() +
                '}';
    }
}
