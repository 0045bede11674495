package com.amazon.comppai.ui.oobe.wifi;

import com.amazon.whisperjoin.wifi.WifiConfiguration;
import com.amazon.whisperjoin.wifi.WifiScanResult;

/**
 * View contract for the Wi-Fi setup screen.
 */
public interface WifiSetupView {
    /**
     * Determines whether a progress indicator should be visible.
     * @param busy Whether a progress indicator would be visible.
     */
    void setProgressVisible(boolean busy);

    /**
     * Applies the provided Wi-Fi configuration.
     * @param info {@link WifiConfiguration} to apply.
     */
    void applyConfiguration(WifiConfiguration info);

    /**
     * Applies the provided Wi-Fi scan result.
     * @param scanResult {@link WifiScanResult} to apply.
     */
    void selectScanResult(WifiScanResult scanResult);

    /**
     * Sets the view to reflect provisioning in progress/not in progress state.
     * @param busy Whether provisioning is in progress.
     */
    void setBusy(boolean busy);

    /**
     * Returns whether the provided Wi-Fi configuration is valid.
     * @param configuration The {@link WifiConfiguration} to check.
     * @return Whether the configuration is valid.
     */
    boolean isConfigurationValid(WifiConfiguration configuration);

    /**
     * Returns whether the provided Wi-Fi scan result is valid.
     * @param scanResult The {@link WifiScanResult} to check.
     * @return Whether the scan result is valid.
     */
    boolean isScanResultValid(WifiScanResult scanResult);

    /**
     * Returns the current Wi-Fi identifier.
     * @return {@link WifiIdentifier} information.
     */
    WifiIdentifier getIdentifier();

    /**
     * Returns the name of the selected network.
     * @return Network name (SSID).
     */
    String getSelectedName();

    /**
     * Returns whether the selected network is secure.
     * @return Security value.
     */
    boolean isNetworkSecure();
}
