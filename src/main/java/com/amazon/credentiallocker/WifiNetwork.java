/*
 * Models a Wi-Fi network as a mutable bean whose equals and hashCode both depend on exactly the
 * SSID and key management name. Changing either field after the object is put in a hash set or map
 * changes its hash.
 */
package com.amazon.credentiallocker;

import com.amazon.CoralAndroidClient.util.ObjectHelper;

/**
 * A Wi-Fi network as the credential locker service models it: its SSID and key management name.
 */
public class WifiNetwork {

    /**
     * Computed once at class load and passed to hashAll ahead of the two fields on every hashCode
     * call.
     */
    private static final int classNameHashCode = ObjectHelper.hashString("com.amazon.credentiallocker.WifiNetwork");
    private String ssid;
    private String keyManagement;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getKeyManagement() {
        return keyManagement;
    }

    public void setKeyManagement(String keyManagement) {
        this.keyManagement = keyManagement;
    }

    @Override
    public int hashCode() {
        return ObjectHelper.hashAll(classNameHashCode, ssid, keyManagement);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        // Because of instanceof, a subclass instance can compare equal, while anything else, null
        // included, gives false.
        if (obj instanceof WifiNetwork) {
            WifiNetwork other = (WifiNetwork) obj;
            isEqual = ObjectHelper.isEqual(ssid, other.ssid)
                    && ObjectHelper.isEqual(keyManagement, other.keyManagement);
        }
        return isEqual;
    }
}
