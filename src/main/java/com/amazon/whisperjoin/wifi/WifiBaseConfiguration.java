/*
 * Adds a priority and a hidden flag to a WifiNetwork, stored as given with no range check;
 * validity still comes only from the inherited isValid, which looks at ssid and key management.
 */
package com.amazon.whisperjoin.wifi;

/**
 * A network configuration without its secret, as the remote device lists its saved networks.
 */
public class WifiBaseConfiguration extends WifiNetwork {
    private final int priority;
    private final boolean hidden;

    public WifiBaseConfiguration(String ssid, WifiKeyManagement keyMgmt, int priority, boolean hidden) {
        super(ssid, keyMgmt);
        this.priority = priority;
        this.hidden = hidden;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isHidden() {
        return hidden;
    }
}
