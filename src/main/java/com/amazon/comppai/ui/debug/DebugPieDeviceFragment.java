/*
 * Lists the stored devices as OTA-simulation choices and starts or stops the simulation once the
 * user leaves the screen after an edit. onCreatePreferences fills the list preference from
 * storage. While the screen is resumed, any shared-preference change sets a pending flag. onPause
 * turns that flag into a single start or stop call, based on the final settings.
 */
package com.amazon.comppai.ui.debug;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.text.TextUtils;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.settings.DebugSettings;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class DebugPieDeviceFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    PieDeviceStorage pieDeviceStorage;
    PieDeviceSyncManager pieDeviceManager;
    DebugSettings settings;
    EventBus eventBus;

    /**
     * Set by a change to any preference key while the listener is registered, and cleared in
     * onPause before acting, so several edits in one visit trigger only one start or stop.
     */
    private boolean hasPendingChanges;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        setPreferencesFromResource(R.xml.debug_menu, rootKey);
        // The cast assumes this key is bound to a ListPreference in the inflated screen.
        ListPreference otaDeviceList = (ListPreference) findPreference(DebugSettings.pieOtaDeviceKey);
        List<PieDevice> deviceList = pieDeviceStorage.getAllItems();
        // Both arrays share the storage list's index, so entry i shows a device's friendly name
        // and saves its identifier string as the chosen value. An empty storage list gives empty
        // arrays and no choices.
        String[] entries = new String[deviceList.size()];
        String[] entryValues = new String[deviceList.size()];
        for (int i = 0; i < deviceList.size(); i++) {
            entries[i] = deviceList.get(i).getFriendlyName();
            entryValues[i] = deviceList.get(i).getIdentifierString();
        }
        otaDeviceList.setEntries(entries);
        otaDeviceList.setEntryValues(entryValues);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause(); only edits while resumed mark changes pending.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering first means no change event can set the flag again after the screen
        // pauses.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        if (hasPendingChanges) {
            hasPendingChanges = false;
            // The simulation starts only when it is enabled and a device is chosen. For example,
            // enabled with an empty device string falls through to stopOtaSimulation.
            if (settings.isPieOtaEnabled() && !TextUtils.isEmpty(settings.getPieOtaDevice())) {
                pieDeviceManager.startOtaSimulation(settings.getPieOtaDevice());
            } else {
                pieDeviceManager.stopOtaSimulation();
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        hasPendingChanges = true;
    }
}
