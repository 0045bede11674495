/*
 * Lets the user choose which service endpoint URL the app uses. A named endpoint maps to a URL
 * from string resources and is saved directly. Choosing the custom name instead takes the
 * separately edited custom URL, which is saved only if it is an HTTPS URL. The preference-change
 * listener, registered between onResume and onPause, drives both paths, and
 * updateEndpointPreferenceState keeps the custom URL field enabled only while the custom name is
 * selected.
 */
package com.amazon.comppai.ui.debug;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class DebugPieFsConfigFragment extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    DebugSettings settings;

    /**
     * Cached in onCreatePreferences; updateEndpointPreferenceState and applyCustomEndpoint
     * dereference it, so neither may run before that.
     */
    private EditTextPreference endpointPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        setPreferencesFromResource(R.xml.debug_menu, rootKey);
        LogUtils.logDebug("DebugPreferencesPieFSConfigFragment", "onCreatePreferences of the sub screen " + rootKey);
        endpointPreference = (EditTextPreference) findPreference(DebugSettings.piefsCustomEndpointUrl);
        // Shows the stored custom URL as the summary at creation; applyCustomEndpoint refreshes it
        // after later edits.
        endpointPreference.setSummary((CharSequence) endpointPreference.getText());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening only while resumed; onPause() removes it, so changes made elsewhere while paused are
        // not handled here.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // Refreshed on each resume because the endpoint name may have changed while no listener
        // was attached.
        updateEndpointPreferenceState();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Only two keys are acted on; a change to any other preference falls through both checks
        // and does nothing.
        if (s.equals(DebugSettings.piefsEndpointName)) {
            updateEndpointPreferenceState();

            String newEndpointName = settings.getPiefsEndpointName();
            // Pairs each non-custom endpoint name with its URL, both read from string resources;
            // the map is rebuilt on every name change.
            Map<String, String> hm = new HashMap<>();
            hm.put(ResourceUtils.getString(R.string.piefs_endpoint_name_prod), ResourceUtils
                .getString(R.string.piefs_endpoint_url_prod));
            hm.put(ResourceUtils.getString(R.string.piefs_endpoint_name_trials), ResourceUtils
                .getString(R.string.piefs_endpoint_url_trials));
            hm.put(ResourceUtils.getString(R.string.piefs_endpoint_name_staging), ResourceUtils
                .getString(R.string.piefs_endpoint_url_staging));
            hm.put(ResourceUtils.getString(R.string.piefs_endpoint_name_gamma), ResourceUtils
                .getString(R.string.piefs_endpoint_url_gamma));

            // The custom name is checked first. Selecting it re-validates whatever custom URL is
            // already stored instead of using the map.
            if (newEndpointName.equals(ResourceUtils.getString(R.string.piefs_endpoint_name_custom))) {
                applyCustomEndpoint();
            } else {
                // A name that is neither in the map nor the custom entry gives null, and that null
                // is saved as the endpoint URL.
                String newUrl = hm.get(newEndpointName);
                settings.setPiefsEndpointUrl(newUrl);
                LogUtils.logInfo("DebugPreferencesPieFSConfigFragment",
                        "PieFSEndpoint changed to: " + newUrl);
                showEndpointChangeToast();
            }
        }

        // An edited custom URL is applied whatever name is selected; the field can only be edited
        // while the custom name is chosen, since it is disabled otherwise.
        if (s.equals(DebugSettings.piefsCustomEndpointUrl)) {
            applyCustomEndpoint();
        }
    }

    private void showEndpointChangeToast() {
        Toast.makeText(getActivity(),
                "Endpoint change requires logout/login and app restart", Toast.LENGTH_SHORT).show();
    }

    private void applyCustomEndpoint() {
        String customEndpointUrl = settings.getPiefsCustomEndpointUrl();
        if (URLUtil.isHttpsUrl(customEndpointUrl)) {
            settings.setPiefsEndpointUrl(customEndpointUrl);

            LogUtils.logInfo(
                    "DebugPreferencesPieFSConfigFragment",
                    "Provided custom endpoint is a valid HTTPS URL. The current " +
                            "endpoint has been set to: "
                            + settings.getPiefsEndpointUrl());
            showEndpointChangeToast();

        } else {
            // The message quotes the endpoint URL that stays in use, read before anything is
            // saved.
            final String errorMessage = customEndpointUrl
                    + " is an invalid HTTPS URL. The endpoint will stay as: "
                    + settings.getPiefsEndpointUrl();

            LogUtils.logInfo("DebugPreferencesPieFSConfigFragment", errorMessage);

            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT)
                    .show();
        }
        // Renew custom endpoint field
        endpointPreference.setSummary((CharSequence) customEndpointUrl);
    }

    private void updateEndpointPreferenceState() {
        String endpointPreferenceName = settings.getPiefsEndpointName();
        // The stored name must equal the resource string exactly; any other name disables the
        // custom URL field.
        boolean enableCustomEndpoint = endpointPreferenceName
            .equals(ResourceUtils.getString(R.string.piefs_endpoint_name_custom));
        endpointPreference.setEnabled(enableCustomEndpoint);
    }

}
