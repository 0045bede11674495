/*
 * The factory methods fix the key management and leave the other secret null: open has neither,
 * WEP only wepKey, WPA only psk. The public constructor allows any mix, and nothing here checks
 * the secrets' format; InputValidator holds those checks.
 */
package com.amazon.whisperjoin.wifi;

/**
 * A network configuration with its secret in wpa_supplicant notation: a quoted SSID, a quoted PSK
 * and a WEP key either quoted (ASCII) or bare (hex).
 */
public class WifiConfiguration extends WifiBaseConfiguration {
    /**
     * Null when built by createOpenWifiConfiguration or createWepWifiConfiguration.
     */
    private final String psk;
    /**
     * Null when built by createOpenWifiConfiguration or createWpaWifiConfiguration.
     */
    private final String wepKey;

    public WifiConfiguration(String ssid, WifiKeyManagement keyMgmt, String psk, String wepKey,
                             int priority, boolean hidden) {
        super(ssid, keyMgmt, priority, hidden);
        this.psk = psk;
        this.wepKey = wepKey;
    }

    public static WifiConfiguration createOpenWifiConfiguration(String ssid, int priority, boolean hidden) {
        return new WifiConfiguration(ssid, WifiKeyManagement.NONE, null, null, priority, hidden);
    }

    public static WifiConfiguration createWepWifiConfiguration(String ssid, String wepKey, int priority, boolean hidden) {
        return new WifiConfiguration(ssid, WifiKeyManagement.WEP, null, wepKey, priority, hidden);
    }

    public static WifiConfiguration createWpaWifiConfiguration(String ssid, String psk, int priority, boolean hidden) {
        return new WifiConfiguration(ssid, WifiKeyManagement.WPA_PSK, psk, null, priority, hidden);
    }

    public String getPsk() {
        return psk;
    }

    public String getWepKey() {
        return wepKey;
    }
}
