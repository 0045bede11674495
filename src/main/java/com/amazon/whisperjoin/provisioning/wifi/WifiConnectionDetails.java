/*
 * Immutable report of the remote device's Wi-Fi connection, returned by
 * GetWifiConnectionDetailsOperation and passed to WifiStateChangeListener. isValid needs only the
 * state, so a valid report may still have a null ssid or key management.
 */
package com.amazon.whisperjoin.provisioning.wifi;

import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.Validatable;
import com.amazon.whisperjoin.wifi.WifiKeyManagement;

/**
 * The remote device's Wi-Fi connection: the network it uses and its state, 2 when connected and
 * negative on failure.
 */
public class WifiConnectionDetails implements Validatable {
    private final String ssid;
    private final WifiKeyManagement keyMgmt;
    /**
     * Boxed so that a missing state can be told apart and fail isValid.
     */
    private final Integer state;

    public WifiConnectionDetails(String ssid, WifiKeyManagement keyMgmt, Integer state) {
        this.ssid = ssid;
        this.keyMgmt = keyMgmt;
        this.state = state;
    }

    public String getSsid() {
        return ssid;
    }

    public WifiKeyManagement getKeyMgmt() {
        return keyMgmt;
    }

    public Integer getState() {
        return state;
    }

    @Override
    public boolean isValid() {
        return state != null;
    }
}
