/*
 * Debug screen that fetches the device list from the front service and shows two checkboxes per
 * device, then sends the checked states back when the fragment is destroyed. The fetch runs on an
 * AsyncTask while a progress dialog is shown. The result is stored in the devices field and built
 * into a preference screen on the main thread. onDestroy walks that same list and finds the
 * checkboxes by keys built from the serial number, so the keys created here and the keys read on
 * teardown must stay identical. A failed or empty fetch shows the static debug menu instead, and
 * teardown then sends nothing.
 */
package com.amazon.comppai.ui.debug;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.settings.PieDeviceConfig;
import com.amazon.comppai.utils.LogUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DebugDeviceFlagsFragment extends PreferenceFragmentCompat {

    /**
     * Starts empty, so onDestroy sends no updates until a non-empty fetch result has been stored.
     */
    private List<PieDevice> devices = Collections.emptyList();
    PieFsClient pieFrontService;
    PieDeviceSyncManager pieDeviceManager;
    private ProgressDialog progressDialog;

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        // Shown before the task starts; it is dismissed in showDevices, or in onDestroy if the
        // fragment is torn down first.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.show();

        // doInBackground runs off the main thread and onPostExecute runs on it, so the network
        // call and the preference building are kept on separate threads.
        new AsyncTask<Void, Void, List<PieDevice>>() {
            @Override
            protected List<PieDevice> doInBackground(final Void... params) {
                return loadDevices(params);
            }

            @Override
            protected void onPostExecute(final List<PieDevice> devices) {
                showDevices(devices);
            }

            protected List<PieDevice> loadDevices(final Void... voids) {
                List<PieDevice> pieDevices;
                try {
                    pieDevices = pieFrontService.fetchDevices();
                } catch (IOException e) {
                    LogUtils.logDebug("DebugPreferencesDeviceFlagsFragment", "Failed to get devices");
                    pieDevices = Collections.emptyList();
                }
                return pieDevices;
            }

            protected void showDevices(final List<PieDevice> devices) {
                super.onPostExecute(devices);
                // A screen left before the fetch ended has no context to build on, nor a teardown
                // left to send the flags.
                if (!isAdded()) {
                    return;
                }
                DebugDeviceFlagsFragment.this.devices = devices;
                // With no devices, the static debug menu XML is loaded under the requested root
                // key.
                if (DebugDeviceFlagsFragment.this.devices.isEmpty()) {
                    setPreferencesFromResource(R.xml.debug_menu, rootKey);
                } else {
                    // The screen is built in code, with one category per device holding its two
                    // checkboxes, and then installed as a whole.
                    PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getContext());
                    for(final PieDevice device: DebugDeviceFlagsFragment.this.devices) {
                        PreferenceCategory cat = new PreferenceCategory(getContext());
                        cat.setLayoutResource(R.layout.preference_category);
                        cat.setTitle(device.getFriendlyName());
                        screen.addPreference(cat);

                        CheckBoxPreference pieCheckBox = new CheckBoxPreference(getContext());
                        // The key is the serial number plus a fixed suffix; for example, serial
                        // "ABC" gives "ABCisAddedInPie", and onDestroy rebuilds the same string to
                        // find this checkbox.
                        pieCheckBox.setKey(device.getSerialNumber() + "isAddedInPie");
                        pieCheckBox.setTitle("isAddedInPie");
                        cat.addPreference(pieCheckBox);
                        pieCheckBox.setChecked(device.isAddedInPieApp());

                        CheckBoxPreference cosmosCheckBox = new CheckBoxPreference(getContext());
                        cosmosCheckBox.setKey(device.getSerialNumber() + "isAddedInCosmos");
                        cosmosCheckBox.setTitle("isAddedInCosmos");
                        cat.addPreference(cosmosCheckBox);
                        cosmosCheckBox.setChecked(device.isAddedInCosmosApp());
                    }
                    setPreferenceScreen(screen);
                }
                // Only reached while the fragment is still added; after the early return, the
                // dialog is left to onDestroy.
                progressDialog.dismiss();
            }
        }.execute();
    }

    // Sends the checkbox states of every listed device to the service.
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null only if the fragment is destroyed before onCreatePreferences ran.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        for(final PieDevice device: devices) {
            // Each device gets its own config built from the fetched device, and both flags are
            // then overwritten from the checkbox states.
            PieDeviceConfig config = new PieDeviceConfig(device);
            CheckBoxPreference pieCheckBox = (CheckBoxPreference) findPreference(device.getSerialNumber() + "isAddedInPie");
            config.setAddedInPieApp(pieCheckBox.isChecked());

            CheckBoxPreference cosmosCheckBox = (CheckBoxPreference) findPreference(device.getSerialNumber() + "isAddedInCosmos");
            config.setAddedInCosmosApp(cosmosCheckBox.isChecked());


            // Sends one request per device. The callbacks can arrive after the fragment is gone,
            // which is why the toasts use the application instance as their context.
            pieFrontService.updateDeviceSettings(
                    config,
                    new ResponseCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            LogUtils.logInfo(
                                    "DebugPreferencesDeviceFlagsFragment",
                                    String.format(Locale.US, "%s updated device flags. Pie: %b Cosmos: %b", device
                                            .getFriendlyName(),  device.isAddedInPieApp(), device.isAddedInCosmosApp()));
                            Toast.makeText(ComppaiApplication.getInstance(), device.getFriendlyName() + ": updated flags", Toast.LENGTH_SHORT).show();
                            // Each successful device update starts the device sync manager again,
                            // so N successes call start N times.
                            pieDeviceManager.start();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            LogUtils.logException("DebugPreferencesDeviceFlagsFragment", "Failed to update device flags", e);
                            Toast.makeText(ComppaiApplication.getInstance(), device.getFriendlyName() + " flag update failed", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

}
