/*
 * Stores one WifiConfiguration for the given user in the credential locker on a background thread,
 * tagging it with the device type read from the app's string resources. Failures are only logged.
 * No event is posted, so the caller learns nothing of the outcome.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.whisperjoin.credentiallocker.CredentialLockerClient;
import com.amazon.whisperjoin.credentiallocker.WhisperJoinException;
import com.amazon.whisperjoin.wifi.WifiConfiguration;
import com.google.common.collect.ImmutableList;

import javax.inject.Inject;

public class SaveWifiConfigTask extends AsyncTask<Void, Void, Void> {
    // Inject CredentialLockerClient
    @Inject
    CredentialLockerClient credentialLockerClient;

    // Inject context
    @Inject
    Context context;

    // Local state
    private String userId;
    private WifiConfiguration wifiConfiguration;

    public SaveWifiConfigTask(String userId, WifiConfiguration configuration) {
        this.userId = userId;
        this.wifiConfiguration = configuration;
        // Injection supplies the locker client and the context that doInBackground reads.
        ComppaiApplication.getInstance().getAppComponent().inject(SaveWifiConfigTask.this);
    }

    @Override
    protected Void doInBackground(final Void... params) {
        try {
            final String deviceType = context.getResources().getString(R.string.app_device_type);
            // The list always holds exactly this one configuration. ImmutableList.of throws
            // NullPointerException for a null configuration, and only WhisperJoinException is
            // caught here.
            credentialLockerClient.saveWifiConfigurations(userId, deviceType, ImmutableList.of(wifiConfiguration));
            LogUtils.logInfo("SaveWifiCredentialsToWifiLockerAsyncTask", "Saved WiFi configuration to WifiLocker");
        } catch (final WhisperJoinException e) {
            LogUtils.logException("SaveWifiCredentialsToWifiLockerAsyncTask", "Failed to save WiFi configuration to WifiLocker", e);
        }

        return null;
    }
}
