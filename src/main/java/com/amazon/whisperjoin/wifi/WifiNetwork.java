/*
 * Base of the scan result and configuration types. Because the class is Serializable, the
 * subclasses' added fields serialize with it. isValid requires both ssid and key management, a
 * rule the subclasses inherit unchanged.
 */
package com.amazon.whisperjoin.wifi;

import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.Validatable;

import java.io.Serializable;

/**
 * A Wi-Fi network named by its SSID, in wpa_supplicant's quoted notation, and its key management.
 */
public class WifiNetwork implements Validatable, Serializable {
    private final String ssid;
    private final WifiKeyManagement keyMgmt;

    public WifiNetwork(String ssid, WifiKeyManagement keyMgmt) {
        this.ssid = ssid;
        this.keyMgmt = keyMgmt;
    }

    public String getSsid() {
        return ssid;
    }

    public WifiKeyManagement getKeyMgmt() {
        return keyMgmt;
    }

    @Override
    public boolean isValid() {
        return ssid != null && keyMgmt != null;
    }
}
