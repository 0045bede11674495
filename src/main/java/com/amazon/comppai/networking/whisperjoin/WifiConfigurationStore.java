/*
 * Keeps the last list of Wi-Fi configurations in a nullable field. refresh and saveConfiguration
 * start background tasks and return nothing. The list stays null until setConfigurations is
 * called.
 */
package com.amazon.comppai.networking.whisperjoin;

import com.amazon.comppai.networking.whisperjoin.tasks.SaveWifiConfigTask;
import com.amazon.comppai.networking.whisperjoin.tasks.WifiListTask;
import com.amazon.whisperjoin.wifi.WifiConfiguration;

import java.util.List;

import javax.annotation.Nullable;

public class WifiConfigurationStore {
    List<WifiConfiguration> configurations = null;

    public WifiConfigurationStore() {
        // Constructing the store immediately starts a list task.
        refresh();
    }

    public void refresh() {
        new WifiListTask().execute();
    }

    public void saveConfiguration(String ssid, WifiConfiguration wifiConfiguration) {
        new SaveWifiConfigTask(ssid, wifiConfiguration).execute();
    }

    /**
     * Null is accepted and stands for having no list.
     */
    public void setConfigurations(@Nullable List<WifiConfiguration> configurations) {
        this.configurations = configurations;
    }

    @Nullable
    public List<WifiConfiguration> getConfigurations() {
        return this.configurations;
    }
}
