/*
 * Shows one of two live-view debug sub-screens from the shared debug_menu preference XML and fills
 * each preference's summary with the value currently held in DebugSettings. onCreatePreferences
 * injects dependencies, inflates the screen for rootKey and remembers that key. onResume then
 * picks which set of three summaries to refresh, so values changed elsewhere appear each time the
 * screen comes back.
 */
package com.amazon.comppai.ui.debug;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.LogUtils;

public class DebugLiveViewFragment extends PreferenceFragmentCompat {
    PieFsClient pieFrontService;
    DebugSettings settings;

    private String screenKey;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Injection must come before anything reads settings; onResume relies on settings having
        // been set here.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        setPreferencesFromResource(R.xml.debug_menu, rootKey);
        LogUtils.logDebug("DebugPreferencesLiveViewFragment", "onCreatePreferences of the sub screen " + rootKey);
        // Kept so onResume() can tell which sub-screen this instance shows.
        screenKey = rootKey;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any other rootKey, including null for the top-level screen, matches neither branch, so
        // no summaries are touched.
        if (DebugSettings.liveViewTurnScreen.equals(screenKey)) {
            bindFirstScreenPreferences();
        } else if (DebugSettings.liveViewStunScreen.equals(screenKey)) {
            bindSecondScreenPreferences();
        }
    }

    private void bindFirstScreenPreferences() {
        // Each key must exist in the inflated sub-screen, because findPreference returns null for
        // an absent key and setSummary would then throw.
        findPreference(DebugSettings.liveViewTurnServerUrl).setSummary(settings.getTurnServerUrl());
        findPreference(DebugSettings.liveViewTurnUsername).setSummary(settings.getTurnUsername());
        findPreference(DebugSettings.liveViewTurnPassword).setSummary(settings.getTurnPassword());
    }

    private void bindSecondScreenPreferences() {
        findPreference(DebugSettings.liveViewStunServerUrl).setSummary(settings.getStunServerUrl());
        findPreference(DebugSettings.liveViewStunUsername).setSummary(settings.getStunUsername());
        findPreference(DebugSettings.liveViewStunPassword).setSummary(settings.getStunPassword());
    }
}
