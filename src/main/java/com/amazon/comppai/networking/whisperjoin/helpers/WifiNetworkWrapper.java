/*
 * Wraps one Wi-Fi network for the setup UI, backed by a scan result, a saved configuration or
 * both, and reports changes through data binding. The create factory and the two setters require
 * at least one of the two to stay non-null and, when both are set, require them to agree on SSID
 * and key management. The read accessors prefer the scan result and fall back to the
 * configuration, while the password comes only from the configuration. The connected and selected
 * flags are plain UI state set through the view interface.
 */
package com.amazon.comppai.networking.whisperjoin.helpers;

import android.databinding.BaseObservable;
import android.net.wifi.WifiManager;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.oobe.wifi.WifiIdentifier;
import com.amazon.comppai.ui.oobe.wifi.WifiSetupView;
import com.amazon.whisperjoin.wifi.WifiConfiguration;
import com.amazon.whisperjoin.wifi.WifiKeyManagement;
import com.amazon.whisperjoin.wifi.WifiScanResult;

import java.io.Serializable;

public class WifiNetworkWrapper extends BaseObservable implements WifiSetupView, Serializable {
    private WifiScanResult scanResult;
    private WifiConfiguration wifiConfiguration;

    private boolean connected = false;
    private boolean selected = false;

    private WifiNetworkWrapper(WifiScanResult scanResult, WifiConfiguration wifiConfiguration) {
        this.scanResult = scanResult;
        this.wifiConfiguration = wifiConfiguration;
    }

    public static WifiNetworkWrapper fromScanResult(WifiScanResult scanResult) {
        return WifiNetworkWrapper.create(scanResult, null);
    }

    public static WifiNetworkWrapper fromConfiguration(WifiConfiguration wifiConfiguration) {
        return WifiNetworkWrapper.create(null, wifiConfiguration);
    }

    /**
     * Rejects two nulls and rejects a pair whose SSID or key management differ; isSameNetwork
     * compares the raw strings, so quoted and unquoted forms of one name do not match.
     */
    public static WifiNetworkWrapper create(WifiScanResult scanResult, WifiConfiguration wifiConfiguration) {

        if (scanResult == null && wifiConfiguration == null) {
            throw new RuntimeException("WifiNetworkWrapper must have non-null scanResult or non-null wifiConfig.");
        }

        if (scanResult != null && wifiConfiguration != null) {
            if (!isSameNetwork(scanResult, wifiConfiguration)) {
                throw new RuntimeException("WifiNetworkWrapper with non-null scanResult and wifiConfig must represent the same network.");
            }
        }

        return new WifiNetworkWrapper(scanResult, wifiConfiguration);
    }

    public static  boolean isSameNetwork(WifiScanResult scanResult, WifiConfiguration wifiConfiguration) {
        return scanResult != null && wifiConfiguration != null &&
                scanResult.getSsid().equals(wifiConfiguration.getSsid()) &&
                scanResult.getKeyMgmt().equals(wifiConfiguration.getKeyMgmt());
    }

    public WifiConfiguration getWifiConfiguration() {
        return wifiConfiguration;
    }

    @Override
    public void selectScanResult(WifiScanResult scanResult) {
        if (scanResult == null && wifiConfiguration == null) {
            throw new RuntimeException("WifiNetworkAdapter must have non-null scanResult or non-null wifiConfig.");
        }

        // A non-null result must match the network already held, compared with the current scan
        // result if there is one, else with the configuration. Null is allowed only while a
        // configuration remains, and it drops the accessors back to configuration data.
        if (scanResult != null && !isScanResultValid(scanResult)) {
            throw new RuntimeException("WifiNetworkWrapper must represent only one network.");
        }

        this.scanResult = scanResult;
        // Tells data-binding observers that property id 91 changed, so bound views refresh.
        notifyPropertyChanged(91);
    }

    @Override
    public void applyConfiguration(WifiConfiguration wifiConfiguration) {
        if (wifiConfiguration == null && scanResult == null) {
            throw new RuntimeException("WifiNetworkAdapter must have non-null scanResult or non-null wifiConfig.");
        }

        // Uses the same matching rule as selectScanResult, checked against the current
        // configuration first and then the scan result; passing null leaves the scan result as the
        // only source.
        if (wifiConfiguration != null && !isConfigurationValid(wifiConfiguration)) {
            throw new RuntimeException("WifiNetworkWrapper must represent only one network.");
        }

        this.wifiConfiguration = wifiConfiguration;
        notifyPropertyChanged(91);
    }

    public boolean isConnected() {
        return this.connected;
    }

    @Override
    public void setProgressVisible(boolean progressVisible) {
        // isConnected reports whatever was last passed here; no change notification is sent, so
        // bindings do not refresh on this call.
        this.connected = progressVisible;
    }

    public boolean hasWifiConfiguration() {
        return wifiConfiguration != null;
    }

    /**
     * Returns the SSID with any surrounding quotation marks removed.
     */
    public String getSsid() {
        return getSsidFormatted(false);
    }

    /**
     * Raw keeps the SSID exactly as stored, otherwise surrounding quotation marks are stripped.
     */
    public String getSsidFormatted(Boolean raw) {
        if (scanResult != null) {
            // The pattern strips at most one quote at each end, so a stored "Home" with quotes
            // becomes Home, and any inner quote is kept.
            return raw ? scanResult.getSsid() : scanResult.getSsid().replaceAll("^\"|\"$", "");
        } else {
            return raw ? wifiConfiguration.getSsid() : wifiConfiguration.getSsid().replaceAll("^\"|\"$", "");
        }
    }

    public WifiKeyManagement getKeyManagement() {
        return scanResult != null ? scanResult.getKeyMgmt() : wifiConfiguration.getKeyMgmt();
    }

    public int getSignalIconResource() {
        if (scanResult != null) {
            // calculateSignalLevel buckets the RSSI into five levels, 0 to 4, and each level maps
            // to an open or a locked icon of that strength.
            switch (WifiManager.calculateSignalLevel(scanResult.getRssi(), 5)) {
                case 0:
                    return isSecured() ? R.drawable.ic_wifi_locked_0 : R.drawable.ic_wifi_0;
                case 1:
                    return isSecured() ? R.drawable.ic_wifi_locked_1 : R.drawable.ic_wifi_1;
                case 2:
                    return isSecured() ? R.drawable.ic_wifi_locked_2 : R.drawable.ic_wifi_2;
                case 3:
                    return isSecured() ? R.drawable.ic_wifi_locked_3 : R.drawable.ic_wifi_3;
                case 4:
                    return isSecured() ? R.drawable.ic_wifi_locked_4 : R.drawable.ic_wifi_4;

            }
        }
        // Reached without a scan result, so a network known only from its configuration shows the
        // level-3 icon, locked if isSecured holds.
        return isSecured() ? R.drawable.ic_wifi_locked_3 : R.drawable.ic_wifi_3;
    }

    public boolean isSecured() {
        // password supplied beats whatever the scanResult has
        return (getKeyManagement() != null && !getKeyManagement().equals(WifiKeyManagement.NONE)) || (getPassword() != null);
    }

    public String getPassword() {
        if (wifiConfiguration != null) {
            if (wifiConfiguration.getKeyMgmt().equals(WifiKeyManagement.WPA_PSK)) {
                // Drops the first and last character of the stored PSK, so a quoted "secret"
                // yields secret; any other key management returns the WEP key field.
                return wifiConfiguration.getPsk().substring(1, wifiConfiguration.getPsk().length() - 1);
            } else {
                return wifiConfiguration.getWepKey();
            }
        }
        return null;
    }

    @Override
    public WifiIdentifier getIdentifier() {
        return new WifiIdentifier(getSsid(), getKeyManagement());
    }

    @Override
    public boolean isScanResultValid(WifiScanResult scanResult) {
        // Returns false for null input and when neither a scan result nor a configuration is held;
        // otherwise the candidate must equal the held network on SSID and key management.
        boolean valid = false;
        if (scanResult != null) {
            if (this.scanResult != null) {
                valid = this.scanResult.getSsid().equals(scanResult.getSsid()) && this.scanResult.getKeyMgmt().equals(scanResult.getKeyMgmt());
            } else if (wifiConfiguration != null) {
                valid = wifiConfiguration.getSsid().equals(scanResult.getSsid()) && wifiConfiguration.getKeyMgmt().equals(scanResult.getKeyMgmt());
            }
        }
        return valid;
    }

    @Override
    public boolean isConfigurationValid(WifiConfiguration wifiConfiguration) {
        boolean valid = false;
        if (wifiConfiguration != null) {
            if (this.wifiConfiguration != null) {
                valid = this.wifiConfiguration.getSsid().equals(wifiConfiguration.getSsid()) && this.wifiConfiguration.getKeyMgmt().equals(wifiConfiguration.getKeyMgmt());
            } else if (scanResult != null) {
                valid = scanResult.getSsid().equals(wifiConfiguration.getSsid()) && scanResult.getKeyMgmt().equals(wifiConfiguration.getKeyMgmt());
            }
        }
        return valid;
    }

    @Override
    public String getSelectedName() {
        return getSsidFormatted(false);
    }

    @Override
    public boolean isNetworkSecure() {
        return true;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setBusy(boolean busy) {
        // isSelected reads this flag; observers are notified under property id 32.
        selected = busy;
        notifyPropertyChanged(32);
    }
}
