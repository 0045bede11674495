/*
 * Fetches all WiFi configurations stored in the credential locker for a fixed target device and
 * reports them on the main thread. doInBackground sets the failed flag when the locker call throws
 * WhisperJoinException. onPostExecute reads that flag to post either an EmptyEvent or a
 * WifiConfigurationsEvent holding the list. AsyncTask runs these two methods on different threads,
 * but in order, so the flag written first is seen afterwards.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import android.os.AsyncTask;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.whisperjoin.events.EmptyEvent;
import com.amazon.comppai.whisperjoin.events.WifiConfigurationsEvent;
import com.amazon.whisperjoin.credentiallocker.CredentialLockerClient;
import com.amazon.whisperjoin.credentiallocker.WhisperJoinException;
import com.amazon.whisperjoin.credentiallocker.metrics.TargetDevice;
import com.amazon.whisperjoin.wifi.WifiConfiguration;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class WifiListTask extends AsyncTask<Void, Void, List<WifiConfiguration>> {
    // Inject credentialLockerClient
    @Inject
    CredentialLockerClient credentialLockerClient;

    // Inject eventBus
    @Inject
    EventBus eventBus;

    // Local state
    private boolean failed;

    public WifiListTask() {
        // Starts false; only the failure path in doInBackground sets it.
        this.failed = false;
        ComppaiApplication.getInstance().getAppComponent().inject(WifiListTask.this);
    }

    @Override
    protected List<WifiConfiguration> doInBackground(final Void... params) {
        // Obtain list of stored WifiConfigurations
        try {
            // Setup TargetDevice to query credential locker against.
            final TargetDevice.Builder builder = new TargetDevice.Builder();
            // The target device is always this fixed manufacturer, name and version; nothing about
            // the current endpoint enters the query.
            builder.withTargetManufacturer("Amazon").withTargetName("Pie").withTargetVersion("1.0");
            final TargetDevice targetDevice = builder.build();

            final List<WifiConfiguration> result = credentialLockerClient.getAllWifiConfigurations(targetDevice);

            // Builds the SSID text for the log; for example, SSIDs a and b give " a, b, ".
            String list = " ";
            for (WifiConfiguration wifiConfiguration: result) {
                list += wifiConfiguration.getSsid() + ", ";
            }
            LogUtils.logInfo("GetWifiCredentialsFromWifiLockerAsyncTask", "Successfully fetched WiFi configurations from WiFiLockerClient: [" + LogUtils.scrub(list) + "]");

            return result;
        } catch (final WhisperJoinException e) {
            LogUtils.logException("GetWifiCredentialsFromWifiLockerAsyncTask", "Failed to fetch WiFi configurations from WiFiLockerClient", e);
        }
        failed = true;
        return Collections.emptyList();
    }

    @Override
    protected void onPostExecute(final List<WifiConfiguration> wifiConfigurations) {
        super.onPostExecute(wifiConfigurations);
        if (failed) {
            eventBus.post(new EmptyEvent());
        } else {
            // A successful but empty list still arrives as a WifiConfigurationsEvent, so
            // subscribers can tell "none stored" apart from a failure.
            eventBus.post(new WifiConfigurationsEvent(wifiConfigurations));
        }
    }
}
