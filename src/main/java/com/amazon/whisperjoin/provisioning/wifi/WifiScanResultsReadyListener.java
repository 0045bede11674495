/*
 * Signal only: the call carries no scan results itself.
 */
package com.amazon.whisperjoin.provisioning.wifi;

/**
 * Told when the remote device has finished a Wi-Fi scan.
 */
public interface WifiScanResultsReadyListener {
    void onResultsReady();
}
