/*
 * Callback instance handed to RegisterWifiStateListener and UnregisterWifiStateListener to start
 * and stop updates.
 */
package com.amazon.whisperjoin.provisioning.wifi;

/**
 * Told of every Wi-Fi connection state the remote device reports.
 */
public interface WifiStateChangeListener {
    void onStateChanged(WifiConnectionDetails wifiConnectionDetails);
}
